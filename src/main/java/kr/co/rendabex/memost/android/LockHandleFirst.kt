/*
 * Locks the given app handle, returning any thrown error as a failed Result.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

internal fun lockHandleFirst(app: MemostApp): Result<Unit> = runCatching { app.lock() }
