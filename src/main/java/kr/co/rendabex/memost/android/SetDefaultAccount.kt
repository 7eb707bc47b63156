package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * Make [email] the default account. The bridge call runs on IO, and its exceptions reach the
 * caller uncaught.
 */
internal suspend fun setDefaultAccount(app: MemostApp, email: String) = withContext(Dispatchers.IO) {
    app.setDefaultAccount(email)
}
