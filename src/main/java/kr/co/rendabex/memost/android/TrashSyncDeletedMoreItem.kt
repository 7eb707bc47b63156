/*
 * Shows one padded line of text in the theme's onSurfaceVariant color, built from the
 * trash.sync_deleted_more template with more as its count argument.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun TrashSyncDeletedMoreItem(strings: Strings, more: Int) {
    Text(
        text = strings.fmt("trash.sync_deleted_more", "count" to more),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color =
            androidx.compose.material3.MaterialTheme.colorScheme
                .onSurfaceVariant,
    )
}
