/*
 * Mutable data class, so equals, hashCode and copy work over all five properties.
 */
package uniffi.memost_ffi

/**
 * 单台设备
 */
public data class UserDeviceFfi(
    var `deviceId`: kotlin.String,
    var `name`: kotlin.String,
    var `platform`: kotlin.String,
    var `addedAt`: kotlin.Long,
    var `isThisDevice`: kotlin.Boolean,
) {
    public companion object
}
