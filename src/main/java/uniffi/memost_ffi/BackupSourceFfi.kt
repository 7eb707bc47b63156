/*
 * Pairs a device directory and a vault id with an unsigned points count.
 */
package uniffi.memost_ffi

data class BackupSourceFfi (
    var deviceDir: kotlin.String, 
    var vaultId: kotlin.String, 
    var points: kotlin.UInt
) {
    
    companion object
}
