package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clear the queued-refresh flag and read a fresh vault snapshot.
 */
internal suspend fun VaultModel.refreshSnapshot(): VaultSnapshot =
    withContext(Dispatchers.Default) {
        // Cleared before the read, so a refresh queued during the read stays set.
        refreshQueued = false
        readSnapshot(true)
    }
