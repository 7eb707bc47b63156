package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Flush any pending autosaves off the caller's context.
 */
internal suspend fun VaultModel.flushEditorsAndAutosaves(): Boolean =
    withContext(Dispatchers.Default) { flushPendingAutosaves() }
