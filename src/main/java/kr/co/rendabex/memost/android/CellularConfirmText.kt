/*
 * Renders the cellular-download confirmation label from Strings as a Text.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// 셀룰러(미터 과금) 다운로드 확인 버튼의 문구.
internal class CellularConfirmText(private val s: Strings) {
 /**
  * The RowScope receiver means only Row content can call this.
  */
 @Composable
 operator fun RowScope.invoke() = Text(s.get("ai.stt_cellular_confirm"))
}
