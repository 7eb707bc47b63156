/*
 * Returns the vault's unshared change count, or null while locked.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/**
 * runCatching turns an exception from either bridge call into null.
 */
internal fun unsharedChanges(app: MemostApp): UInt? = runCatching { if (app.isUnlocked()) app.vaultUnsharedChanges() else null }.getOrNull()
