/*
 * Renders a switch row in which the whole toggleable row handles taps and reports the flipped
 * state through onChange.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** A switch row; the whole row toggles. */
@Composable
fun SettingsToggle(
    label: String,
    checked: Boolean,
    caption: String? = null,
    enabled: Boolean = true,
    onChange: (Boolean) -> Unit,
) {
    // toggleable gets checked, enabled and Role.Switch, so a disabled row ignores taps and is
    // announced as a switch.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, enabled, Role.Switch, onChange).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SettingsLabel(label, caption, Modifier.weight(1f))
        // onCheckedChange = null makes the switch display-only, so each tap reaches onChange once,
        // through the row.
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}
