/*
 * A settings button for the home top bar. Tapping it sets the model's settingsPresented flag, and
 * whatever observes that flag shows the sheet.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Opens the settings sheet. */
@Composable
fun HomeScreenNavigationIcon(model: AppModel, strings: Strings) {
    IconButton(onClick = { model.settingsPresented.value = true }) {
        Icon(Icons.Outlined.Settings, strings["settings.title"])
    }
}
