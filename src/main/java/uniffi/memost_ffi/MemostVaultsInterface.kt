/*
 * Declares the vault-level operations callers reach through these bindings. They keep a registry
 * of vaults with order, appearance, path and active choice, and open sessions that yield a
 * MemostApp. They also run an MCP server with client approval and focus reporting, toggle a
 * semantic index, and create, check and restore password-protected snapshots. Most calls pick
 * their vault by a vault id string, and results come back as the Ffi record types.
 */
package uniffi.memost_ffi

interface MemostVaultsInterface {
    
    /**
     * Like session, this throws rather than returning no app, so callers must handle the failure
     * instead of assuming one exists.
     */
    fun `activeSession`(): MemostApp
    
    /**
     * The return is nullable, so code reading it must cope with no active vault being reported.
     */
    fun `activeVaultId`(): String?
    
    fun `adopt`(`vaultId`: String, `app`: MemostApp)
    
    fun `aiSpaceSettings`(`vaultId`: String): AiSpaceSettingsFfi
    
    fun `cliBinOnPath`(): Boolean
    
    fun `deleteSemanticIndex`(): kotlin.UInt
    
    /**
     * This returns null rather than throwing, unlike session, so callers must check for a missing
     * entry here.
     */
    fun `entry`(`vaultId`: String): VaultEntryFfi?
    
    fun `hasCachedPassword`(`vaultId`: String): Boolean
    
    fun `installAgentSkill`(): String
    
    fun `installCliSymlink`(`helperPath`: String): String
    
    fun `list`(): List<VaultEntryFfi>
    
    /**
     * limit is unsigned, so a negative value cannot be passed from Kotlin.
     */
    fun `mcpActivity`(`vaultId`: String, `limit`: kotlin.UInt): List<McpActivityFfi>
    
    fun `mcpClaudeCodeCommand`(`bridgePath`: String): String
    
    fun `mcpClientUsage`(`clientId`: String): List<McpToolUsageFfi>
    
    fun `mcpClients`(): List<McpClientFfi>
    
    /**
     * decision is an unconstrained string, so any value type-checks and only the implementation
     * decides which values are accepted.
     */
    fun `mcpDecideClient`(`id`: String, `decision`: String)
    
    fun `mcpEnabled`(): Boolean
    
    fun `mcpInstallClaudeDesktop`(`bridgePath`: String): String
    
    fun `mcpInstallClaudeDesktopIn`(`dir`: String, `bridgePath`: String): String
    
    fun `mcpInstallCodex`(`bridgePath`: String): String
    
    fun `mcpInstallCodexIn`(`dir`: String, `bridgePath`: String): String
    
    fun `mcpIsRunning`(): Boolean
    
    fun `mcpRemoveClient`(`id`: String)
    
    /**
     * Both docId and selectionJson may be null, and selectionJson is passed as raw text, not a
     * parsed structure.
     */
    fun `mcpSetFocus`(`vaultId`: String, `docId`: String?, `selectionJson`: String?)
    
    fun `mcpSetSocketDir`(`dir`: String)
    
    fun `mcpStart`(`listener`: McpListener)
    
    fun `register`(`path`: String, `kind`: String, `iosBookmark`: String?, `name`: String): VaultEntryFfi
    
    fun `registerOpenVault`(`app`: MemostApp): VaultEntryFfi
    
    fun `remove`(`vaultId`: String)
    
    fun `semanticEnabled`(): Boolean
    
    fun `semanticStatus`(`vaultId`: String): SemanticStatusFfi?
    
    fun `session`(`vaultId`: String): MemostApp
    
    fun `setActive`(`vaultId`: String)
    
    fun `setAiSpaceSettings`(`vaultId`: String, `settings`: AiSpaceSettingsFfi)
    
    fun `setAppearance`(`vaultId`: String, `name`: String?, `icon`: String?, `color`: String?)
    
    fun `setMcpEnabled`(`enabled`: Boolean)
    
    fun `setOrder`(`vaultIds`: List<String>)
    
    fun `setPath`(`vaultId`: String, `path`: String, `kind`: String, `iosBookmark`: String?)
    
    fun `setSemanticEnabled`(`enabled`: Boolean)
    
    fun `snapshotCheckDestination`(`outPath`: String, `baseDir`: String, `spaces`: List<VaultPathFfi>): String?
    
    fun `snapshotCheckSettingsPassword`(`path`: String, `password`: String): Boolean
    
    fun `snapshotCheckSpacePassword`(`path`: String, `vaultId`: String, `password`: String): Boolean
    
    fun `snapshotCreate`(`outPath`: String, `password`: String, `baseDir`: String, `spaces`: List<VaultPathFfi>, `appVersion`: String): SnapshotCreatedFfi
    
    fun `snapshotInspect`(`path`: String): SnapshotInfoFfi
    
    /**
     * settingsPassword is optional, while space passwords come as a list of records alongside the
     * current space paths in spacesNow.
     */
    fun `snapshotRestore`(`path`: String, `settingsPassword`: String?, `spaces`: List<SnapshotSpacePasswordFfi>, `baseDir`: String, `spacesNow`: List<VaultPathFfi>): SnapshotRestoredFfi
    
    fun `snapshotSpaceNames`(`path`: String, `settingsPassword`: String): List<SnapshotSpaceNameFfi>
    
    fun `stopAllSync`()
    
    fun `touchOpened`(`vaultId`: String)
    
    /**
     * The empty companion object gives a receiver for extension members called on the interface
     * name.
     */
    companion object
}
