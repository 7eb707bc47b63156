package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 노트 내보내기 버튼의 라벨 콘텐츠. 상태 없음.
 */
internal class DocPropertyExportLabel(
    private val strings: Strings,
) {
    /**
     * The RowScope receiver ties this label to Row-scoped slot content.
     */
    @Composable
    fun RowScope.Content() {
        Text(strings.get("props.export_note"))
    }
}
