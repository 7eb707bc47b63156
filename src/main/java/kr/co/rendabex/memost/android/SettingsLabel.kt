/*
 * Stacks a setting's label over a smaller, muted description, drawing each line only when it has
 * text.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A setting's label with its optional description below. */
@Composable
fun SettingsLabel(label: String, supporting: String? = null, modifier: Modifier = Modifier) {
    Column(modifier) {
        // An empty label draws nothing, which is how SettingsDropdown shows only its value.
        if (label.isNotEmpty()) Text(label, style = MaterialTheme.typography.bodyLarge)
        // Null and empty descriptions are treated alike: no second line.
        if (!supporting.isNullOrEmpty()) {
            Text(supporting, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
