/*
 * Mutable data record of one device's id, email, name, platform and last-seen Long value.
 */
package uniffi.memost_ffi

data class StaleDeviceFfi (
    var `deviceId`: kotlin.String,
    var `email`: kotlin.String,
    var `name`: kotlin.String,
    var `platform`: kotlin.String,
    var `lastSeenMs`: kotlin.Long
) {
    companion object
}
