/*
 * Mutable attachment record whose data-class equals, hashCode and copy cover all eight fields,
 * including the owners list.
 */
package uniffi.memost_ffi

data class AttachmentRec (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `kind`: kotlin.String, 
    var `size`: kotlin.Long, 
    var `refCount`: kotlin.UInt, 
    var `addedAt`: kotlin.Long, 
    var `bookmarkThumbnail`: kotlin.Boolean, 
    var `owners`: List<AttachmentOwner>
) {
    companion object
}
