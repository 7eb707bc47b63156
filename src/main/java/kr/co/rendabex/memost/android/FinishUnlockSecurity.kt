package kr.co.rendabex.memost.android

/** Notify the security model that the space was opened. */
suspend fun finishUnlockSecurity(
    model: AppModel, session: VaultSession, typedPassword: String, modeByHand: Boolean
) {
    // Nothing is caught here; a failure in afterSpaceOpened reaches the caller.
    model.security.afterSpaceOpened(session.vaultId, typedPassword, modeByHand)
}
