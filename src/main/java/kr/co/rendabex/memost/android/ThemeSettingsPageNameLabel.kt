package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Placeholder of the new theme's name field. */
@Composable
fun ThemeSettingsPageNameLabel(strings: Strings) {
    Text(strings["settings.theme_name"])
}
