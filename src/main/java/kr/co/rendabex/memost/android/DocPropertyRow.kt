/*
 * Renders one document property row and routes every edit back through setDocProperty. Custom keys
 * go to CustomRow, the "locked" key goes to LockRow, and every other key gets a localized label, a
 * visibility switch and a ValueEditor fed from the computed values map. All edits share the same
 * propsState, pending map and flushJob. That means value changes and visibility toggles reach the
 * same shared state. Image picking stores the target key in imagePickKey before launching, because
 * the launcher's result type is only a Uri and does not carry the key.
 */
package kr.co.rendabex.memost.android

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * 속성 한 줄을 그리는 콘텐츠 컴포저블이다. 커스텀 키와 `locked` 키는 각 전용 행으로,
 * 그 외 속성은 가시성 스위치 + 값 에디터로 렌더한다.
 */
internal class DocPropertyRow(
    private val key: String,
    private val docProps: JSONObject,
    private val propsState: MutableState<JSONObject>,
    private val pending: MutableMap<String, Any?>,
    private val uiScope: CoroutineScope,
    private val vault: VaultModel,
    private val docId: String,
    private val host: EditorHost,
    private val locked: Boolean,
    private val flushJob: MutableState<Job?>,
    private val defaultAuthor: String,
    private val imageLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val strings: Strings,
    private val computed: MutableState<Map<String, String>>,
    private val imagePickKey: MutableState<String?>,
) {
    @Composable
    fun Content() {
        // Custom keys are tested before "locked", so the two special-purpose rows take precedence
        // over the generic switch-plus-editor layout.
        if (DocProps.isCustomKey(key)) {
            // remember returns the same DocPropertySetRef while these six keys stay equal, so
            // recomposition does not hand CustomRow a new callback. flushJob is left out of the
            // keys, but it is a MutableState passed by reference, so its current value is still
            // seen.
            val onSetRef = remember(propsState, pending, uiScope, vault, docId, host) {
                DocPropertySetRef(uiScope, propsState, pending, flushJob, vault, host, docId)
            }
            CustomRow(props = docProps, keyName = key, onSet = onSetRef)
        } else if (key == "locked") {
            val onSetRef = remember(propsState, pending, uiScope, vault, docId, host) {
                DocPropertySetRef(uiScope, propsState, pending, flushJob, vault, host, docId)
            }
            LockRow(locked = locked, onSet = onSetRef)
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        strings.get("props.$key"),
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.SemiBold,
                    )
                    // Visibility is derived per key from the current docProps snapshot, not stored
                    // in this row.
                    val visible = DocProps.isVisible(key, docProps)
                    // Toggling rewrites the whole "visible" property, built by
                    // DocProps.settingVisible from docProps and this key. docProps and key are
                    // remember keys, so the closure is rebuilt with each new snapshot instead of
                    // writing from a stale one.
                    val onVisibleRef = remember(propsState, pending, uiScope, vault, docId, host, docProps, key) {
                        { v: Boolean ->
                            setDocProperty(
                                uiScope, propsState, pending, flushJob, vault, host, docId,
                                "visible", DocProps.settingVisible(docProps, key, v),
                            )
                        }
                    }
                    Switch(
                        checked = visible,
                        onCheckedChange = onVisibleRef,
                    )
                }
                // Reading computed.value during composition subscribes this row to that state, so
                // the editor recomposes when the computed values change.
                val valuesMap = computed.value
                val onSetRef = remember(propsState, pending, uiScope, vault, docId, host) {
                    DocPropertySetRef(uiScope, propsState, pending, flushJob, vault, host, docId)
                }
                // 선택할 이미지의 대상 키를 기억한 뒤 이미지 선택기를 연다.
                val onPickRef = remember(imageLauncher) {
                    { k: String ->
                        imagePickKey.value = k
                        // The MIME pattern limits the picker to image types.
                        imageLauncher.launch(arrayOf("image/*"))
                    }
                }
                ValueEditor(
                    vault = vault, props = docProps, fieldKey = key, computed = valuesMap,
                    defaultAuthor = defaultAuthor,
                    onSet = onSetRef,
                    onPickImage = onPickRef,
                )
            }
        }
    }
}
