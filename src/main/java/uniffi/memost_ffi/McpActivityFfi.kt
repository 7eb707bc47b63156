/*
 * Describes one tool call: when, which client and tool, which document ids, and success.
 */
package uniffi.memost_ffi

/**
 * One recorded MCP tool call.
 */
data class McpActivityFfi(
    var `atMs`: kotlin.Long, 
    var `client`: kotlin.String, 
    var `tool`: kotlin.String, 
    var `docIds`: List<kotlin.String>, 
    var `ok`: kotlin.Boolean, 
) {
    
    companion object
}
