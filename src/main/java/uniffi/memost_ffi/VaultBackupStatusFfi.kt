/*
 * Mutable data class pairing a vault id with its status text, both non-null.
 */
package uniffi.memost_ffi

/**
 * 备份状态
 */
public data class VaultBackupStatusFfi(
    var `vaultId`: kotlin.String,
    var `status`: kotlin.String,
) {
    public companion object
}
