/*
 * Holds one found vault as mutable fields: path, folder name, vault id, role and a Long creation
 * time.
 */
package uniffi.memost_ffi

data class FoundVaultFfi (
    var `path`: kotlin.String, 
    var `folderName`: kotlin.String, 
    var `vaultId`: kotlin.String, 
    var `role`: kotlin.String, 
    var `createdAt`: kotlin.Long
) {
    companion object
}
