/*
 * Holds a root folder id and six unsigned counters, all mutable and compared by value as a data
 * class.
 */
package uniffi.memost_ffi

data class VaultCopySummary(
    var `rootFolderId`: kotlin.String,
    var `folders`: kotlin.UInt,
    var `notes`: kotlin.UInt,
    var `files`: kotlin.UInt,
    var `attachments`: kotlin.UInt,
    var `missingAttachments`: kotlin.UInt,
    var `skippedNotes`: kotlin.UInt
) {
    companion object
}
