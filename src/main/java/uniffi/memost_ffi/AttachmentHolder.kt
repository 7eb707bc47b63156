/*
 * One referencing item listed in AttachmentHit.holders; folderId and updatedAt may be null.
 */
package uniffi.memost_ffi

/** 첨부를 참조하는 항목. */
data class AttachmentHolder (
    var `kind`: kotlin.String,
    var `id`: kotlin.String,
    var `name`: kotlin.String,
    var `folderId`: kotlin.String?,
    var `updatedAt`: kotlin.Long?
) {
    companion object
}
