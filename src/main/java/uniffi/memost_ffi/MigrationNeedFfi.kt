/*
 * Pairs a vault id with a string naming what it needs; both fields are mutable.
 */
package uniffi.memost_ffi

data class MigrationNeedFfi (
    var `vaultId`: kotlin.String, 
    var `need`: kotlin.String
) {
    companion object
}
