package kr.co.rendabex.memost.android

/** Drops a queued restore from the rail, and its password sheet when it is showing. */
internal fun startRailPlaceholderAction(model: AppModel, placeholder: PendingRestore): () -> Unit = {
    model.pendingRestores.value = model.pendingRestores.value.filter { it.vaultId != placeholder.vaultId }
    if (model.restorePrompt.value?.vaultId == placeholder.vaultId) model.restorePrompt.value = null
}
