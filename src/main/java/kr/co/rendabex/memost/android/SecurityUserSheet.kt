package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DeviceTrustFfi
import uniffi.memost_ffi.StaleDeviceFfi
import uniffi.memost_ffi.UserFfi

/**
 * The modal a user-manager row action opens, held as a single value so at
 * most one of them is open at a time.
 */
internal sealed interface SecurityUserSheet {
    /**
     * The case alone decides which action the sheet confirms. Edit and RemoveUser carry the same
     * user type.
     */
    data class Edit(val user: UserFfi) : SecurityUserSheet
    data class RemoveUser(val user: UserFfi) : SecurityUserSheet
    data class RemoveDevice(val device: DeviceTrustFfi) : SecurityUserSheet

    /** Stale device cleanup: the devices being dropped. */
    data class CleanupStale(val devices: List<StaleDeviceFfi>) : SecurityUserSheet
}
