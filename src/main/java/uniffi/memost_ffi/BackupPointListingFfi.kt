/*
 * Describes one backup point folder in a listing: name, creation timestamp, entry count, summed
 * size, delta and missing entry counts, and whether it is readable.
 */
package uniffi.memost_ffi

/**
 * 列举一个备份点文件夹。
 */
data class BackupPointListingFfi(
    /**
     * 文件夹名。
     */
    var `name`: kotlin.String, 
    /**
     * 创建时间戳。
     */
    var `createdAt`: kotlin.Long, 
    /**
     * 条目总数。
     */
    var `files`: kotlin.UInt, 
    /**
     * 条目的 size 累加。
     */
    var `bytes`: kotlin.ULong, 
    /**
     * 差量条目数。
     */
    var `carried`: kotlin.UInt, 
    /**
     * 缺失条目数。
     */
    var `missing`: kotlin.UInt, 
    /**
     * 该备份点是否可读。
     */
    var `readable`: kotlin.Boolean, 
) {
    companion object
}
