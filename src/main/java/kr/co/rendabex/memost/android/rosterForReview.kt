package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.RosterReviewFfi

/**
 * The roster rows for review together with a folder id -> name map.
 * Never throws: a failed folder listing leaves the name map empty, and any
 * other failure yields an empty roster and an empty map.
 */
suspend fun rosterForReview(app: MemostApp): Pair<List<RosterReviewFfi>, Map<String, String>> =
    runCatching {
        // Folder names get their own runCatching, so a failed listing only empties the name map
        // and the roster is still returned.
        val names = runCatching { app.listFolders() }
            .getOrDefault(emptyList())
            .associate { it.id to it.name }
        // If this throws, the outer getOrElse drops the already-fetched names as well.
        val roster = app.vaultRosterForReview()
        roster to names
    }.getOrElse { emptyList<RosterReviewFfi>() to emptyMap<String, String>() }
