package kr.co.rendabex.memost.android

/** Opens [docId] of [vault], which the recorder chose, once the open note's edits are saved. */
fun openNoteFromSpeech(model: AppModel, docId: String, vault: VaultModel) {
    vault.flushPendingAutosaves()
    model.openRecordedNote(docId, vault.vaultId) { HomePendingRoute.route.value = vault.vaultId to Route.Doc(it) }
}
