/*
 * Result bundle that pairs note metadata and attachment hits with an attachmentsState string.
 */
package uniffi.memost_ffi

data class AttachmentSearchResults (
    var `notes`: List<DocMeta>, 
    var `attachments`: List<AttachmentHit>, 
    var `attachmentsState`: kotlin.String
) {
    companion object
}
