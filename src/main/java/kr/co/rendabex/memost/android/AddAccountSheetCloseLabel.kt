/*
 * Shows the shared close text as a button label in a row.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * `AddAccountSheet`의 닫기 버튼 라벨.
 */
internal class AddAccountSheetCloseLabel(
    private val strings: Strings,
) {
    @Composable
    operator fun RowScope.invoke() {
                        Text(strings.get("common.close"))
    }
}
