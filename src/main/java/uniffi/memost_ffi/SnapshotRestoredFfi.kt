package uniffi.memost_ffi

/** Outcome of a restore. */
data class SnapshotRestoredFfi (
    var `spaces`: List<RestoredSpaceFfi>, 
    /** Whether the settings were restored. */
    var `settingsApplied`: kotlin.Boolean, 
    /** Fatal error, if any. */
    var `error`: kotlin.String?, 
    /** Set when the restore did not complete. */
    var `unfinished`: kotlin.String?, 
    /** Vault id whose restore was cut short by `unfinished`. */
    var `unfinishedVaultId`: kotlin.String?, 
    /** Name under which the body of `unfinishedVaultId` was set aside, if any. */
    var `unfinishedSetAside`: kotlin.String?
) {
    
    /**
     * Data-class equality and hashing cover every var field, so mutating an instance held in a
     * hash set loses it.
     */
    companion object
}
