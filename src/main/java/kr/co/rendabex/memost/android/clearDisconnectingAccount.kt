/*
 * Makes the same app call as cancelDisconnectAccount, and failures are returned inside the Result.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Clears the disconnect intent. */
fun clearDisconnectingAccount(app: MemostApp): Result<Unit> =
    runCatching {
        app.setDisconnectingAccount("")
    }
