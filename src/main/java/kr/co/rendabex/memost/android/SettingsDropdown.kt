/*
 * Picker row without label text: the empty label makes SettingsLabel skip its title line.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** An unlabelled [SettingsPicker]. */
@Composable
fun SettingsDropdown(value: String, options: List<Pair<String, String>>, onSelect: (String) -> Unit) {
    SettingsPicker("", options, value, onChange = onSelect)
}
