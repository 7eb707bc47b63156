package kr.co.rendabex.memost.android

/** `resolveHeldDeletions` — keep or apply the held deletions, then refresh the
 * open vault. */
class ResolveHeldDeletionsTask(
    private val session: VaultSession,
    private val apply: Boolean,
    private val model: AppModel,
) {
    suspend fun run() {
        session.resolveHeldDeletions(apply)
        // Runs only if resolving did not throw; does nothing when no vault is open.
        model._vault.value?.refreshInBackground()
    }
}
