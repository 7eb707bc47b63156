/*
 * Links two nodes through source and destination id strings, with a link kind string.
 */
package uniffi.memost_ffi

data class GraphEdgeRec (
    var `srcId`: kotlin.String, 
    var `dstId`: kotlin.String, 
    var `linkKind`: kotlin.String
) {
    companion object
}
