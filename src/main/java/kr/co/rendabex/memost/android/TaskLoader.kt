/*
 * Reloads the tasks filtered by the done flag each time a Unit signal arrives. The listing runs on
 * the IO dispatcher, and the result goes into two Compose states.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import uniffi.memost_ffi.TaskRec

private class TaskLoader(
    private val vault: VaultModel,
    private val done: Boolean,
    private val rowsState: MutableState<List<TaskRec>>,
    private val loadedState: MutableState<Boolean>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // A failed load shows an empty list instead of an error.
        val rows = withContext(Dispatchers.IO) { runCatching { vault.app.listTasks(done) }.getOrDefault(emptyList()) }
        rowsState.value = rows
        // Set only after the rows are written, so the loaded flag never turns true ahead of its
        // list; nothing here resets it on later reloads.
        loadedState.value = true
    }
}
