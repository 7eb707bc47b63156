/*
 * Pairs a vault id with its password, both as mutable strings.
 */
package uniffi.memost_ffi

data class SnapshotSpacePasswordFfi (
    var `vaultId`: kotlin.String, 
    var `password`: kotlin.String
) {
    companion object
}
