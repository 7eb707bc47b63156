package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * Run a mutation and capture its throwable rather than raising it; null when it succeeded.
 */
internal suspend fun VaultModel.performErr(work: (MemostApp) -> Unit): Throwable? =
    withContext(Dispatchers.Default) { runCatching { work(app) }.exceptionOrNull() }
