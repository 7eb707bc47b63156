/*
 * Mutable record for one task line inside a document, carrying the document's title, icon and
 * nullable folder id next to the task's key, order, depth, text and checked flag.
 */
package uniffi.memost_ffi

data class TaskRec(
    var `docId`: kotlin.String, 
    var `docTitle`: kotlin.String, 
    var `docIcon`: kotlin.String, 
    var `folderId`: kotlin.String?, 
    var `taskKey`: kotlin.String, 
    var `ord`: kotlin.Long, 
    var `depth`: kotlin.Long, 
    var `text`: kotlin.String, 
    var `checked`: kotlin.Boolean, 
    var `kind`: kotlin.String, 
    var `updatedAt`: kotlin.Long
) {
    companion object
}
