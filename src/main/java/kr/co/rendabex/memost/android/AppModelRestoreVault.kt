package kr.co.rendabex.memost.android

/** Opens the password sheet of a queued restore. */
fun AppModel.restoreVault(p: PendingRestore) {
    restorePrompt.value = p
}
