/*
 * lastError and scopeError are the only nullable fields, so callers must handle null for just
 * those two; carried, missing and bytesUsed are unsigned.
 */
package uniffi.memost_ffi

/**
 * Raw backup status facts for one vault.
 */
data class BackupSpaceStatusFfi (
    var vaultId: kotlin.String, 
    var lastSuccessMs: kotlin.Long, 
    var lastError: kotlin.String?, 
    var carried: kotlin.UInt, 
    var missing: kotlin.UInt, 
    var bytesUsed: kotlin.ULong, 
    var skippedLocked: kotlin.Boolean, 
    var due: kotlin.Boolean, 
    var warn: kotlin.Boolean, 
    var scopeError: kotlin.String?
) {
    
    companion object
}
