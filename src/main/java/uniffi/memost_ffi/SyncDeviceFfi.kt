/*
 * Describes one device; only name and lastSyncAt may be null, and every other field is non-null.
 */
package uniffi.memost_ffi

data class SyncDeviceFfi (
    var `deviceId`: kotlin.String,
    
    var `name`: kotlin.String?,
    
    var `addr`: kotlin.String,
    
    var `state`: kotlin.String,
    
    var `lastSyncAt`: kotlin.Long?,
    var `transport`: kotlin.String,
    var `needsUpdate`: kotlin.Boolean
) {
    companion object
}
