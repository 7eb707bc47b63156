package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Gives up on resuming: clears the disconnect intent without finishing the disconnect. */
fun declineResumeDisconnect(app: MemostApp): Result<Unit> =
    runCatching {
        // Same call as clearDisconnectingAccount; no other step of the disconnect runs here.
        app.setDisconnectingAccount("")
    }
