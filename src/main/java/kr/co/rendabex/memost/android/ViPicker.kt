/*
 * Shows a text button labelled with the selected option and, when tapped, a drop-down menu of
 * every option; picking one closes the menu and reports that option's key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** A drop-down choice among [options] (key to label); shows the selected key's label. */
@Composable
fun ViPicker(selected: String, options: List<Pair<String, String>>, onSelect: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        // When no option's key equals selected, the raw key itself is the label: selected "x" with
        // options [("a", "A")] reads "x".
        TextButton(onClick = { open = true }) { Text(options.firstOrNull { it.first == selected }?.second ?: selected) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            for ((key, label) in options) {
                DropdownMenuItem(text = { Text(label) }, onClick = { open = false; onSelect(key) })
            }
        }
    }
}
