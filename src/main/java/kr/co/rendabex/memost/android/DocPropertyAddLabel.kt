package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * "속성 추가" 버튼의 라벨 콘텐츠. 상태 없음.
 */
internal class DocPropertyAddLabel(
    private val strings: Strings,
) {
    /**
     * The RowScope receiver means this can be called only inside a Row-scoped content lambda.
     */
    @Composable
    fun RowScope.Content() {
        Text(strings.get("props.add_property"))
    }
}
