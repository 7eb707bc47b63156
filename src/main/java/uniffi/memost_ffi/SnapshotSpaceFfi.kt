package uniffi.memost_ffi

/** Included space: count and size. */
data class SnapshotSpaceFfi (
    var `vaultId`: kotlin.String, 
    var `files`: kotlin.UInt, 
    var `bytes`: kotlin.ULong, 
    /** Number of missing files. */
    var `missing`: kotlin.UInt
) {
    
    /**
     * Counts are unsigned; `toLong()` turns a `bytes` value above Long.MAX_VALUE negative.
     */
    companion object
}
