/*
 * Mutable counts of imported notes, files, folders and skipped items, plus nullable docId.
 */
package uniffi.memost_ffi

data class ImportSummary (
    var `notes`: kotlin.UInt, 
    var `files`: kotlin.UInt, 
    var `folders`: kotlin.UInt, 
    var `skipped`: kotlin.UInt, 
    var `docId`: kotlin.String?
) {
    companion object
}
