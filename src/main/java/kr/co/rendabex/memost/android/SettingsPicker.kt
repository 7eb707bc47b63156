/*
 * Renders a clickable row that shows the label and the current option's text, with a menu of all
 * options under it. The open flag is local: tapping the row sets it, and picking an item or
 * dismissing clears it. A pick reports the option's key through onChange; the caller owns the
 * stored value.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A row showing the chosen option's label; tapping it opens the options (value to label). */
@Composable
fun SettingsPicker(
    label: String,
    options: List<Pair<String, String>>,
    value: String,
    desc: String? = null,
    enabled: Boolean = true,
    onChange: (String) -> Unit,
) {
    // Remembered at this call site, so the open state survives recomposition but not recreation of
    // the activity.
    var open by remember { mutableStateOf(false) }
    Box {
        Row(
            Modifier.fillMaxWidth().clickable(enabled) { open = true }.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SettingsLabel(label, desc, Modifier.weight(1f))
            // Looks up the text for the current key. An unknown key falls back to itself: value
            // "x" with options [("a","A")] shows "x".
            Text(options.firstOrNull { it.first == value }?.second ?: value, Modifier.padding(start = 8.dp),
                color = MaterialTheme.colorScheme.primary)
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            for ((key, text) in options) {
                // Closes the menu before reporting, so the row is closed even if onChange
                // recomposes it.
                DropdownMenuItem(text = { Text(text) }, onClick = { open = false; onChange(key) })
            }
        }
    }
}
