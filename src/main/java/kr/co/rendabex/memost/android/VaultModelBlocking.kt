/*
 * Runs work against the model's app on the Default dispatcher and returns its result.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

internal suspend fun <T> VaultModel.blocking(work: (MemostApp) -> T): T =
    withContext(Dispatchers.Default) { work(app) }
