package uniffi.memost_ffi

/**
 * 反向链接一条。
 * `srcId` = 入链源笔记 id；`title` = 源标题；`linkKind` = 链接类型；
 * `createdAt` = 入链时间戳；`createdBy` = 署名。
 */
data class BacklinkRec(
    var `srcId`: kotlin.String, 
    var `title`: kotlin.String, 
    var `linkKind`: kotlin.String, 
    var `createdAt`: kotlin.Long, 
    var `createdBy`: kotlin.String, 
) {
    /**
     * The empty companion object lets other files declare BacklinkRec.Companion extension
     * functions.
     */
    companion object
}
