package uniffi.memost_ffi

/**
 * Observer for MCP-driven state changes. Foreign-implemented.
 */
public interface McpListener {
    
    /**
     * Carries no payload; it only signals that an approval was requested.
     */
    fun `approvalRequested`()
    
    /**
     * The daily-note title for the given vault and ISO date.
     */
    fun `dailyNoteTitle`(`vaultId`: kotlin.String, `isoDate`: kotlin.String): kotlin.String
    
    fun `vaultChanged`(`vaultId`: kotlin.String)
    
    companion object
}
