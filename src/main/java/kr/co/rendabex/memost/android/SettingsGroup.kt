/*
 * Lays out one card of settings rows: an optional coloured title above a rounded, tinted surface
 * whose inner column holds the caller's rows.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A titled card of setting rows. */
@Composable
fun SettingsGroup(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        // A null title skips the heading, so the card starts right under the group's outer
        // padding.
        if (title != null) {
            Text(title, Modifier.padding(start = 8.dp, bottom = 4.dp),
                style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
        }
        // The 12 dp rounded surface makes the rows read as one card.
        Surface(Modifier.fillMaxWidth(), RoundedCornerShape(12.dp), MaterialTheme.colorScheme.surfaceContainerLow) {
            // The content lambda runs in this inner ColumnScope, so rows stack with 4 dp above the
            // first and below the last.
            Column(Modifier.padding(vertical = 4.dp), content = content)
        }
    }
}
