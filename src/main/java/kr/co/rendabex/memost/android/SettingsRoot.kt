/*
 * Lists each SettingsTab entry as a tappable item and hands the chosen tab to onPick.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The list of settings pages. */
@Composable
fun SettingsRoot(onPick: (SettingsTab) -> Unit) {
    val s = LocalStrings.current
    SettingsScroll {
        for (tab in SettingsTab.entries) {
            // The title key is built from the tab name: GENERAL reads "settings.tab_general".
            ListItem(headlineContent = { Text(s["settings.tab_" + tab.name.lowercase()]) }, modifier = Modifier.clickable { onPick(tab) })
        }
    }
}
