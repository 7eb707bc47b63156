/*
 * Summarizes a checkpoint by file count, total bytes, and carried and missing entry counts.
 */
package uniffi.memost_ffi

/**
 * 检查点摘要。
 */
data class BackupPointFfi(
    var `point`: kotlin.String, 
    var `files`: kotlin.UInt, 
    var `bytes`: kotlin.ULong, 
    var `carried`: kotlin.UInt, 
    var `missing`: kotlin.UInt, 
) {
    companion object
}
