/*
 * Forwards to SettingsPicker with the given label, options and value, and no description.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** Font select of the settings pages. */
@Composable
fun SettingsSelect(label: String, options: List<Pair<String, String>>, value: String, mono: Boolean = false, onChange: (String) -> Unit) {
    SettingsPicker(label, options, value, onChange = onChange)
}
