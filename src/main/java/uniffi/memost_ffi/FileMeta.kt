/*
 * Holds one file's id, name and two timestamps, plus an optional folder id.
 */
package uniffi.memost_ffi

public data class FileMeta (
    var `id`: kotlin.String,
    var `folderId`: kotlin.String?,
    var `name`: kotlin.String,
    var `createdAt`: kotlin.Long,
    var `updatedAt`: kotlin.Long
) {
    companion object
}
