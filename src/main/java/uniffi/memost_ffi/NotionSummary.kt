/*
 * Holds two string ids and seven unsigned counters, all var, so equality and copy cover every
 * field; skipped is counted beside the created items.
 */
package uniffi.memost_ffi

/**
 * 导入结果摘要：根文件夹与主文档 id，以及各类计数。
 */
data class NotionSummary (
    var `rootFolderId`: kotlin.String, 
    var `mainDocId`: kotlin.String, 
    var `notes`: kotlin.UInt, 
    var `databases`: kotlin.UInt, 
    var `rows`: kotlin.UInt, 
    var `folders`: kotlin.UInt, 
    var `images`: kotlin.UInt, 
    var `files`: kotlin.UInt, 
    var `skipped`: kotlin.UInt
) {
    companion object
}
