/*
 * Hosts the full-screen settings sheet and keeps the open page in local state shared with the
 * scaffold. Closing clears settingsPresented and resets settingsTab to GENERAL.
 */
package kr.co.rendabex.memost.android

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** App settings over the workspace, opened at [AppModel.settingsTab]. */
@Composable
fun SettingsSheet(model: AppModel) {
    val s = LocalStrings.current
    // Read only at first composition, so later changes to settingsTab do not move an open sheet.
    val page = remember { mutableStateOf<SettingsTab?>(model.settingsTab.value) }
    val close = { model.settingsPresented.value = false; model.settingsTab.value = SettingsTab.GENERAL }
    // Back first returns from a page to the root list; only at the root does it close the sheet.
    BackHandler { if (page.value != null) page.value = null else close() }
    Surface(Modifier.fillMaxSize()) { SettingsSheetScaffold(s, page, close, model) }
}
