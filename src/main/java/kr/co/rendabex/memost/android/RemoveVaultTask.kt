package kr.co.rendabex.memost.android

/** `removeVault` — removes the vault entry from `vaults`, capturing any failure. */
class RemoveVaultTask(
    private val model: AppModel,
    private val vaultId: String,
) {
    /**
     * Exceptions from remove come back as a failed Result and are not thrown.
     */
    suspend fun run(): Result<Unit> = runCatching { model.vaults.remove(vaultId) }
}
