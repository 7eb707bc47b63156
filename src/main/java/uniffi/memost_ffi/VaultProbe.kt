/*
 * Holds an isVault flag and an id string, compared by value.
 */
package uniffi.memost_ffi

data class VaultProbe(
    var `isVault`: kotlin.Boolean,
    var `id`: kotlin.String
) {
    companion object
}
