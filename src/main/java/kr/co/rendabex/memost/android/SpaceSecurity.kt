package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DeviceTrustFfi
import uniffi.memost_ffi.PendingDeviceFfi

/** A space's security data: trust state, fingerprints and pending devices. */
data class SpaceSecurity(
    /** Empty by default. */
    val trustState: String = "",
    val isOwnerCopy: Boolean = false,
    val deviceWrapped: Boolean = false,
    val needsSpacePassword: Boolean = false,
    /** The owner's key has not been published. */
    val ownerKeyUnpublished: Boolean = false,
    val pendingDevices: List<PendingDeviceFfi> = emptyList(),
    val devices: List<DeviceTrustFfi> = emptyList(),
    val ownerFingerprint: String = "",
    val deviceFingerprint: String = "",
) {
    /**
     * Recomputed on every read from trustState and isOwnerCopy. Because it is declared in the
     * body, it is left out of equals, hashCode and copy.
     */
    val banner: TrustBanner
        get() = TrustBanner.from(trustState, isOwnerCopy)
}
