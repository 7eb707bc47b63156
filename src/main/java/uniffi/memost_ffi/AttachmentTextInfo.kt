/*
 * Attachment identity, size and holders, plus a status string and an unsigned chars count.
 */
package uniffi.memost_ffi

data class AttachmentTextInfo (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `kind`: kotlin.String, 
    var `size`: kotlin.Long, 
    var `holders`: List<AttachmentHolder>, 
    var `status`: kotlin.String, 
    var `chars`: kotlin.ULong
) {
    companion object
}
