/*
 * Calls lock on the handle; exceptions come back inside Result rather than propagating.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

internal fun lockHandleSecond(app: MemostApp): Result<Unit> = runCatching { app.lock() }
