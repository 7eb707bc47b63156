/*
 * Runs the security model's automatic clean-up for a session once its removal is verified.
 */
package kr.co.rendabex.memost.android

internal suspend fun AppModel.cleanUpRemovedSpace(session: VaultSession) =
    security.autoCleanUpRemovedSpace(session.vaultId)
