/*
 * Exceptions from the app call come back as a failed Result rather than propagating.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Clears a pending disconnect. */
fun cancelDisconnectAccount(app: MemostApp): Result<Unit> =
    runCatching {
        app.setDisconnectingAccount("")
    }
