/*
 * Shows a whole-number setting with minus and plus buttons that report value - 1 or value + 1
 * through onChange. The caller stores the new value and passes it back as value.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A whole number with minus and plus buttons, kept inside [range]. */
@Composable
fun SettingsStepper(
    label: String,
    value: Int,
    range: IntRange,
    desc: String? = null,
    enabled: Boolean = true,
    onChange: (Int) -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        SettingsLabel(label, desc, Modifier.weight(1f))
        // Minus is disabled at range.first, so with range 1..10 and value 1 it cannot report 0.
        // The bound holds only if value is already inside the range.
        IconButton(onClick = { onChange(value - 1) }, enabled = enabled && value > range.first) { Icon(Icons.Filled.Remove, "-") }
        Text(value.toString())
        // Plus stops at range.last in the same way.
        IconButton(onClick = { onChange(value + 1) }, enabled = enabled && value < range.last) { Icon(Icons.Filled.Add, "+") }
    }
}
