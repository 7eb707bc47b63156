/*
 * Renders the cancel label as a Text, taken from Strings under a fixed key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// "취소" 버튼의 문구.
internal class CancelText(private val s: Strings) {
 @Composable
 operator fun RowScope.invoke() = Text(s.get("common.cancel"))
}
