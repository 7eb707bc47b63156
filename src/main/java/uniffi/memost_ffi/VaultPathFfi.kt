/*
 * Pairs a vault id with a path string as a mutable data record.
 */
package uniffi.memost_ffi

data class VaultPathFfi(
    var `vaultId`: kotlin.String,
    var `path`: kotlin.String
) {
    companion object
}
