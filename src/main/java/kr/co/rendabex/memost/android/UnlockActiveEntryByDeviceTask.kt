package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.vaultWrapKind

/**
 * Opens the entry without a password. Returns `null` on any failure; otherwise
 * whether the entry was a device vault (`true`) or opened from cache (`false`).
 */
class UnlockActiveEntryByDeviceTask(
    private val handle: MemostApp,
    private val row: VaultEntryFfi,
    private val allowDevice: Boolean,
) {
    suspend fun run(): Boolean? =
        runCatching {
            if (vaultWrapKind(row.path) == "device") {
                // The throw is caught by runCatching, so a refused device vault yields null, like
                // any unlock failure.
                if (!allowDevice) throw MemostException.NotCached()
                handle.unlockDevice(row.path)
                true
            } else {
                // Every wrap kind other than "device" is tried from cache.
                handle.unlockCached(row.path)
                false
            }
        }.getOrNull()
}
