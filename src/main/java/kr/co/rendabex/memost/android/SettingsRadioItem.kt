/*
 * Renders one radio choice as a full-width row whose selectable modifier carries both the click
 * and the radio role.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** One choice of a radio group. */
@Composable
fun SettingsRadioItem(label: String, description: String? = null, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected, onClick = onClick, role = Role.RadioButton).padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick = null makes the button display-only, so the row's selectable handles each tap
        // once and accessibility sees a single radio element.
        RadioButton(selected = selected, onClick = null)
        SettingsLabel(label, description, Modifier.padding(start = 12.dp).weight(1f))
    }
}
