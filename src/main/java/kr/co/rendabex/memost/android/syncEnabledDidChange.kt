package kr.co.rendabex.memost.android

/** A vault's sync switches changed: restart its engine when it is open and unlocked, so it reads them anew. */
internal suspend fun AppModel.syncEnabledDidChange(vaultId: String) {
    val s = sessions[vaultId]?.takeIf { it.isUnlocked.value } ?: return
    restartEngine(s, accounts)
}
