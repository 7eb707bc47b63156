package uniffi.memost_ffi

/**
 * The result of a successful restore, as the caller needs it:
 * where the space materialised, what landed, and what to tell the user.
 */
data class RestoredSpaceFfi (
    /**
     * Vault id of the restored space.
     */
    var `vaultId`: kotlin.String, 
    /**
     * Path of the restored directory.
     */
    var `path`: kotlin.String, 
    /**
     * The directory the restored vault displaced, if any.
     */
    var `replacedPath`: kotlin.String?, 
    /**
     * Where a prior vault was set aside; `null` when nothing
     * was set aside.
     */
    var `setAside`: kotlin.String?, 
    /**
     * Number of files restored.
     */
    var `files`: kotlin.UInt, 
    /**
     * Number of attachments skipped.
     */
    var `skippedAttachments`: kotlin.UInt
) {
    /**
     * Only replacedPath and setAside may be null; files and skippedAttachments are UInt, so they
     * are never negative.
     */
    companion object
}
