package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * The bridge call runs on IO, and its exceptions reach the caller uncaught.
 */
private suspend fun setDefaultAccount(app: MemostApp, email: String?) = withContext(Dispatchers.IO) {
    app.setDefaultAccount(email)
}
