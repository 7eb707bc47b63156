/*
 * Holds an identity as three mutable strings: email, name and device id.
 */
package uniffi.memost_ffi

data class IdentityFfi (
    var `email`: kotlin.String, 
    var `name`: kotlin.String, 
    var `deviceId`: kotlin.String
) {
    companion object
}
