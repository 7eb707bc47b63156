/*
 * Bundles a running flag, a status string, the device list and three separate WAN status strings
 * into one mutable record.
 */
package uniffi.memost_ffi

data class SyncStatusFfi (
    var `running`: kotlin.Boolean,
    
    var `status`: kotlin.String,
    
    var `devices`: List<SyncDeviceFfi>,
    public var `wanStatus`: kotlin.String,
    var `wanHostStatus`: kotlin.String,
    var `wanPeerStatus`: kotlin.String
) {
    companion object
}
