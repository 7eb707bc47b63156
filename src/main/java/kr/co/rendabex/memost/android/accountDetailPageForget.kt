/*
 * Runs the account backup forget call for one vault off the main thread and then updates the
 * page's shared state: an error sets the message and marks it as an error, and success removes
 * that vault's kept row and backup status.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** Forget the account's backup of vault [id]; on success its row and status go, on failure the error shows. */
internal fun accountDetailPageForget(
    scope: CoroutineScope,
    app: MemostApp,
    email: String?,
    model: AppModel,
    messageIsError: MutableState<Boolean>,
    message: MutableState<String?>,
    keptRows: MutableState<List<Pair<String, String>>>,
    backupStatuses: MutableState<Map<String, String>>,
    id: String,
) {
    // Without an email nothing is launched and the state stays as it was.
    val account = email ?: return
    scope.launch {
        val err = withContext(Dispatchers.IO) { runCatching { app.accountBackupForget(account, id) }.exceptionOrNull() }
        if (err != null) {
            messageIsError.value = true
            message.value = model.errorText(err)
        } else {
            keptRows.value = keptRows.value.filterNot { it.first == id }
            backupStatuses.value = backupStatuses.value - id
        }
    }
}
