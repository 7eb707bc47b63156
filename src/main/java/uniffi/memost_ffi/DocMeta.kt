/*
 * Mutable document metadata record; folderId alone may be null, and sort order and timestamps are
 * Long.
 */
package uniffi.memost_ffi

public data class DocMeta (
    var `id`: kotlin.String, 
    var folderId: kotlin.String?, 
    var `title`: kotlin.String, 
    var `icon`: kotlin.String, 
    var sortOrder: kotlin.Long, 
    var createdAt: kotlin.Long, 
    var updatedAt: kotlin.Long, 
    var createdBy: kotlin.String, 
    var updatedBy: kotlin.String
) {
    
    companion object
}
