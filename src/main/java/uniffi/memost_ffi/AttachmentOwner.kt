/*
 * Identifies the item owning an attachment by kind, id and name.
 */
package uniffi.memost_ffi

/** 첨부를 소유한 항목. */
data class AttachmentOwner (
    var `kind`: kotlin.String,
    var `id`: kotlin.String,
    var `name`: kotlin.String
) {
    companion object
}
