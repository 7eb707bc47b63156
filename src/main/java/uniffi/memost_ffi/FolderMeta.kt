/*
 * Holds one folder's id, optional parent id, name, icon, description, kind, sort order and two
 * timestamps, all mutable.
 */
package uniffi.memost_ffi

public data class FolderMeta (
    var `id`: kotlin.String,
    var `parentId`: kotlin.String?,
    var `name`: kotlin.String,
    var `icon`: kotlin.String,
    var `description`: kotlin.String,
    var `kind`: kotlin.String,
    var `sortOrder`: kotlin.Long,
    var `createdAt`: kotlin.Long,
    var `updatedAt`: kotlin.Long
) {
    companion object
}
