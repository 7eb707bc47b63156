package kr.co.rendabex.memost.android

/** Restart the session's sync: stop it, then queue a fresh start
 * through the model. */
internal suspend fun restartEngine(session: VaultSession, accountsModel: AccountsModel) {
    // Stop is called before the start is queued.
    session.stopSync()
    accountsModel.model.enqueueSyncStart(session)
}
