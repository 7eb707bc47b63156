package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RespondToJoinRequestTask(
    private val session: VaultSession,
    private val reqId: String,
    private val approve: Boolean,
    private val model: AppModel,
    private val onError: (String) -> Unit,
) {
    suspend fun run() {
        // The failure is reported, but the sync status and vault are refreshed either way.
        val err =
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher and keeps only the exception, so the refreshes below
                // run whether or not the call failed.
                runCatching { session.app.joinRequestRespond(reqId, approve) }.exceptionOrNull()
            }
        if (err != null) onError(model.errorText(err))
        session.refreshSyncStatus()
        model._vault.value?.refreshInBackground()
    }
}
