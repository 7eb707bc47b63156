/*
 * Confirm button for metered downloads: a click clears the pending request in meteredAsk, then
 * starts downloading model m by its id.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.TextButton
import uniffi.memost_ffi.SpeechModelFfi

// 셀룰러(미터 과금) 다운로드 확인 버튼: 확인 요청을 닫고 모델을 내려받는다.
internal class MeteredAskButton(private val store: SpeechModelsStore, private val m: SpeechModelFfi, private val meteredAsk: MutableState<SpeechModelFfi?>, private val s: Strings) {
 /**
  * The label comes from CellularConfirmText, called through run inside the button's RowScope
  * content.
  */
 @Composable
 operator fun invoke() = TextButton(onClick = {
 meteredAsk.value = null
 store.download(m.id)
 }) { CellularConfirmText(s).run { invoke() } }
}
