package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** A titled group of the speech settings. */
@Composable
fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    SettingsGroup(title, content)
}
