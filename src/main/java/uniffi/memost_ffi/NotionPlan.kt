package uniffi.memost_ffi

/**
 * 体积预估：文档数 + 媒体体积 + 总记录数。[isNotion] 为 false 表示该导出
 * 并非标准 Notion 格式。
 */
data class NotionPlan (
    var `isNotion`: kotlin.Boolean, 
    var `pages`: kotlin.UInt, 
    var `databases`: kotlin.UInt, 
    var `rows`: kotlin.UInt, 
    var `images`: kotlin.UInt, 
    var `imageBytes`: kotlin.ULong, 
    var `files`: kotlin.UInt, 
    var `fileBytes`: kotlin.ULong
) {
    /**
     * Byte totals are ULong because a UInt caps at 4294967295 bytes, about 4 GiB.
     */
    companion object
}
