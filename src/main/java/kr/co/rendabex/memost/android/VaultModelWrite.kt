package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * Run a mutation against the app and return its value.
 */
internal suspend fun <T> VaultModel.write(work: (MemostApp) -> T): T =
    withContext(Dispatchers.Default) { work(app) }
