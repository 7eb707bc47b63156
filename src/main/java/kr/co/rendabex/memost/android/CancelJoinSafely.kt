package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

// Best-effort join cancel; a failure is returned, never thrown.
suspend fun cancelJoinSafely(app: MemostApp): Result<Unit> = runCatching {
  // Any throwable, including coroutine cancellation, becomes a failed Result.
  app.joinCancel()
  Unit
}
