/*
 * Renders the verify button label, switching its text on the shared `busy` flag.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * `AddAccountSheet`의 검증 버튼 라벨. 검증 중에는 진행 중 문구를 보인다.
 */
internal class AddAccountSheetVerifyLabel(
    private val strings: Strings,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
                        // `busy` is read during composition, so the label recomposes whenever the
                        // flag changes. This class only reads the flag and never sets it.
                        Text(
                            strings.get(
                                if (busy.value) "settings.pro_verifying" else "settings.pro_verify",
                            ),
                        )
    }
}
