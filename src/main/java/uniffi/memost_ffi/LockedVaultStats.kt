package uniffi.memost_ffi

/**
 * Stats about a locked Vault: whether it is a valid vault, its id,
 * creation time and size in bytes.
 */
data class LockedVaultStats(
    var `isVault`: kotlin.Boolean, 
    var `vaultId`: kotlin.String, 
    var `createdAt`: kotlin.Long, 
    var `vaultBytes`: kotlin.Long, 
) {
    
    /**
     * Empty, but lets extension functions be declared on LockedVaultStats.Companion.
     */
    companion object
}
