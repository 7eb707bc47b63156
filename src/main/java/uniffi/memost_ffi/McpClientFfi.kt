/*
 * Mutable record of one client's id, name, exe, status and lastUsedMs, with kind defaulting to
 * "mcp", chain to empty and signer to null.
 */
package uniffi.memost_ffi

data class McpClientFfi (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `exe`: kotlin.String, 
    var `status`: kotlin.String, 
    var `lastUsedMs`: kotlin.Long, 
    var `kind`: kotlin.String = "mcp", 
    var `chain`: List<kotlin.String> = listOf(), 
    var `signer`: kotlin.String? = null
) {
    companion object
}
