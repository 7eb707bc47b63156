package uniffi.memost_ffi

/**
 * One device in the team directory, curated for approval UIs: who it
 * is, its fingerprint (to compare out-of-band) and its two approval
 * states (enrolled / rekeyed).
 */
data class PendingDeviceFfi (
    /** Device id; the handle the UI passes back when approving. */
    var `deviceId`: kotlin.String, 
    /** Owner email. */
    var `email`: kotlin.String, 
    /** Device label. */
    var `deviceName`: kotlin.String, 
    /** Short fingerprint of the device. */
    var `fingerprint`: kotlin.String, 
    /** Enrolled. */
    var `enrolled`: kotlin.Boolean, 
    /** Rekeyed. */
    var `rekey`: kotlin.Boolean
) {
    /**
     * The fields are var, so mutating an instance held in a set or map changes its hash.
     */
    companion object
}
