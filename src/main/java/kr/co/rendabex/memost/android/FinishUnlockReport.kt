package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Collect the post-open notices; null when any of the calls fails. */
suspend fun finishUnlockReport(app: MemostApp): Triple<String, Boolean, String>? {
    // If any one call fails, all three values are lost and callers cannot tell which failed.
    return runCatching {
        Triple(
            app.vaultRemovedNoticeKey(),
            app.vaultSelfRemovedByRoster(),
            app.removalVerification(),
        )
    }.getOrNull()
}
