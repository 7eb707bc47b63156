package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** A [SettingsToggle] in the speech settings' argument order. */
@Composable
fun SettingsSwitch(value: Boolean, onValueChange: (Boolean) -> Unit, label: String, enabled: Boolean = true) {
    SettingsToggle(label, value, enabled = enabled, onChange = onValueChange)
}
