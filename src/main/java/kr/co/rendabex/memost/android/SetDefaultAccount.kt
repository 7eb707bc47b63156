package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Make [email] the default account; failures propagate to the caller. */
internal suspend fun setDefaultAccount(app: MemostApp, email: String) {
    // Unlike the neighbouring helpers, nothing is caught here, so the caller must handle throws.
    app.setDefaultAccount(email)
}
