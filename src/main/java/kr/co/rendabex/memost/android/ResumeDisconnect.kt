package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Clear the disconnecting-account gate, reported instead of swallowed. */
internal suspend fun resumeDisconnectIfNeeded(app: MemostApp): Result<Unit> =
    runCatching { app.setDisconnectingAccount("") }
