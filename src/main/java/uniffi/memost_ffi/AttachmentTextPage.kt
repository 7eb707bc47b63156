/*
 * Holds one page of an attachment's text, located by char offset within totalChars; nextOffset is
 * null at the end.
 */
package uniffi.memost_ffi

data class AttachmentTextPage(
    var `id`: kotlin.String, 
    var `status`: kotlin.String, 
    var `text`: kotlin.String, 
    /**
     * 本页起始 char 偏移。
     */
    var `offset`: kotlin.ULong, 
    var `totalChars`: kotlin.ULong, 
    /**
     * 下一页起始偏移；已到末尾为 `null`。
     */
    var `nextOffset`: kotlin.ULong?, 
    var `truncated`: kotlin.Boolean, 
) {
    companion object
}
