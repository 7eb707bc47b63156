/*
 * Mutable record of a device's identity strings and three status flags; data-class equality
 * compares all seven fields.
 */
package uniffi.memost_ffi

public data class DeviceTrustFfi (
    var deviceId: kotlin.String, 
    var email: kotlin.String, 
    var name: kotlin.String, 
    var platform: kotlin.String, 
    var authenticated: kotlin.Boolean, 
    var revoked: kotlin.Boolean, 
    var pending: kotlin.Boolean
) {
    
    companion object
}
