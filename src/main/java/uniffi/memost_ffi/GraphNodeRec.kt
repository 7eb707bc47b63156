/*
 * Describes one graph node by three mutable strings: id, kind and title.
 */
package uniffi.memost_ffi

data class GraphNodeRec (
    var `id`: kotlin.String, 
    var `kind`: kotlin.String, 
    var `title`: kotlin.String
) {
    companion object
}
