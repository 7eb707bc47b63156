/*
 * Mutable record of one tool's unsigned count and its lastMs value.
 */
package uniffi.memost_ffi

data class McpToolUsageFfi (
    var `tool`: kotlin.String, 
    var `count`: kotlin.ULong, 
    var `lastMs`: kotlin.Long
) {
    companion object
}
