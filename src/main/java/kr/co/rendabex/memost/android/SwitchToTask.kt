package kr.co.rendabex.memost.android

/** `switchTo` — makes the vault active, then marks it as opened. */
class SwitchToTask(
    private val model: AppModel,
    private val vaultId: String,
) {
    suspend fun run(): Result<Unit> = runCatching {
        model.vaults.setActive(vaultId)
        // Not reached if setActive throws; the Result then holds that failure.
        model.vaults.touchOpened(vaultId)
    }
}
