/*
 * Shows the delete label in the theme's error color, as a row's content.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.deleteButtonLabel(strings: Strings) {
    Text(
        strings.get("sidebar.delete"),
        color = MaterialTheme.colorScheme.error,
    )
}
