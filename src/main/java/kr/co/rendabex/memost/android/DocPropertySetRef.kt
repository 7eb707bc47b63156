/*
 * Bundles the seven collaborators of setDocProperty into a (name, value) function object that
 * composables can take as onSet.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * 속성 이름과 값을 받아 `setDocProperty`를 호출하는 함수 참조.
 */
internal class DocPropertySetRef(
    private val uiScope: CoroutineScope,
    private val propsState: MutableState<JSONObject>,
    private val pending: MutableMap<String, Any?>,
    private val flushJob: MutableState<Job?>,
    private val vault: VaultModel,
    private val host: EditorHost,
    private val docId: String,
) : (String, Any) -> Unit {
    /**
     * value is non-null Any, so this reference cannot pass null.
     */
    override fun invoke(name: String, value: Any) = setDocProperty(
        uiScope, propsState, pending, flushJob, vault, host, docId, name, value,
    )
}
