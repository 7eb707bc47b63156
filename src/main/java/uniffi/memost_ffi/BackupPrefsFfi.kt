/*
 * Mutable data class holding backup settings: an enabled flag, a destination, unsigned retention
 * days and the last-snapshot fields.
 */
package uniffi.memost_ffi

data class BackupPrefsFfi (
    var enabled: kotlin.Boolean, 
    var dest: kotlin.String, 
    var retentionDays: kotlin.UInt, 
    var enabledAt: kotlin.Long, 
    var lastSnapshotAt: kotlin.Long, 
    var lastSnapshotPath: kotlin.String
) {
    
    companion object
}
