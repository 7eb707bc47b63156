/*
 * Draws a small heading in the primary colour, inset to line up with the contents of the rows.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Heading at the top of a group's rows. */
@Composable
fun SettingsSectionHeader(text: String) {
    // The 16 dp horizontal inset matches the start padding of rows such as SettingsToggle.
    Text(text, Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
}
