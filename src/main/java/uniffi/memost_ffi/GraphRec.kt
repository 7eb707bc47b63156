/*
 * Bundles a whole graph as a list of GraphNodeRec nodes and a list of GraphEdgeRec edges.
 */
package uniffi.memost_ffi

data class GraphRec (
    var `nodes`: List<GraphNodeRec>, 
    var `edges`: List<GraphEdgeRec>
) {
    companion object
}
