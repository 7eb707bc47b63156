/*
 * Wraps one row in the grouped-card styling and puts an inset divider under every row except the
 * last one, so stacked rows read as a single card.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** One row of a folder's grouped card; [cornerTop] rounds the first row, [showBottomDivider] marks the last. */
@Composable
fun FolderRowBox(cornerTop: Boolean, showBottomDivider: Boolean, cardColor: Color, content: @Composable () -> Unit) {
    Column(Modifier.groupedCardItem(cornerTop, showBottomDivider, cardColor)) {
        content()
        // The divider starts 16 dp in, and the last row, whose card edge already ends the group,
        // gets none.
        if (!showBottomDivider) {
            HorizontalDivider(Modifier.padding(start = 16.dp), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        }
    }
}
