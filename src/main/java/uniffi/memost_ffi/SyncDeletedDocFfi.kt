/*
 * Mutable record pairing a document id and title with a Long deletion time.
 */
package uniffi.memost_ffi

data class SyncDeletedDocFfi (
    var `id`: kotlin.String,
    var `title`: kotlin.String,
    var `deletedAt`: kotlin.Long
) {
    companion object
}
