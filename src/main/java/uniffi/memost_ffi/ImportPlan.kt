/*
 * Mutable record of an import plan's kind, file count and flags.
 */
package uniffi.memost_ffi

data class ImportPlan (
    var `kind`: ImportKind, 
    var `fileCount`: kotlin.UInt, 
    var `hasHtml`: kotlin.Boolean, 
    var `isEmpty`: kotlin.Boolean
) {
    companion object
}
