package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.vaultWrapKind

/** Unlock the entry's vault by its wrap kind (`unlockDevice` only when allowed, else `unlockCached`), relocate the index, and report success. */
internal suspend fun unlockCheck(ffi: VaultEntryFfi, allowDevice: Boolean, app: MemostApp, model: AppModel): Boolean = runCatching {
    if (vaultWrapKind(ffi.path) == "device") {
        // When device unlock is disallowed, a device-wrapped vault fails as NotCached.
        if (!allowDevice) throw MemostException.NotCached()
        app.unlockDevice(ffi.path)
    } else {
        app.unlockCached(ffi.path)
    }
    // This runs only after an unlock succeeds, and any failure returns false.
    app.relocateIndex(model.indexBaseDir())
}.isSuccess
