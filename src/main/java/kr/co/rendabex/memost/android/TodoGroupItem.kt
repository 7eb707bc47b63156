package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class TodoGroupItem(
    private val index: Int,
    private val vault: VaultModel,
    private val group: TodoGroup,
    private val bodySize: androidx.compose.ui.unit.TextUnit,
    private val nav: Nav,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Index 0 gets no divider, so dividers only separate groups; for example, three groups
        // produce two dividers.
        if (index > 0) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 12.dp),
            )
        }
        TodoGroupHeader(vault, group, bodySize) { nav.show(Route.Doc(group.docId)) }
    }
}
