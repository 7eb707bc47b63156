package kr.co.rendabex.memost.android

/** Makes the switch target active, then marks it as opened, like `switchTo`. */
class UnlockSwitchTargetTask(
    private val model: AppModel,
    private val target: String,
) {
    suspend fun run(): Result<Unit> = runCatching {
        model.vaults.setActive(target)
        // Skipped when setActive throws; the Result carries that failure instead.
        model.vaults.touchOpened(target)
    }
}
