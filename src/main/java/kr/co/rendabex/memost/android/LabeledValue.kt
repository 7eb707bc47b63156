/*
 * Stacks a small muted caption over a value. With monospace set, the value uses a fixed-width
 * font, and otherwise it keeps the inherited font family.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/** A caption over a read-only value. */
@Composable
fun LabeledValue(label: String, value: String, monospace: Boolean = false) {
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontFamily = if (monospace) FontFamily.Monospace else null)
    }
}
