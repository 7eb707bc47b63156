package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Sets one property in the sheet's copy at once and saves it shortly after, together with the
 * other edits made meanwhile ([pending]); the editor then gets the new properties.
 */
internal fun setDocProperty(
    uiScope: CoroutineScope,
    propsState: MutableState<JSONObject>,
    pending: MutableMap<String, Any?>,
    flushJob: MutableState<Job?>,
    vault: VaultModel,
    host: EditorHost,
    docId: String,
    name: String,
    value: Any,
) {
    propsState.value = JSONObject(propsState.value.toString()).put(name, value)
    pending[name] = value
    flushJob.value?.cancel()
    flushJob.value = uiScope.launch {
        delay(400)
        saveDocProperties(vault, host, docId, pending)
    }
}

/** Saves and clears [pending]; nothing when it is empty. */
internal suspend fun saveDocProperties(vault: VaultModel, host: EditorHost, docId: String, pending: MutableMap<String, Any?>) {
    if (pending.isEmpty()) return
    val patch = HashMap(pending)
    pending.clear()
    runCatching { vault.updateDocProperties(docId, patch) }
        .onFailure { patch.forEach { (k, v) -> if (k !in pending) pending[k] = v } }
    host.pushDocProperties()
}
