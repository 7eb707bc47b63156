/*
 * Draws the settings app bar from the shared page state. The title names the open page or the
 * settings root, the back arrow moves up one level, and the close icon calls close directly.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Settings title bar: back leaves the open page (or the sheet at the root), close leaves the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsTopBar(s: Strings, page: MutableState<SettingsTab?>, close: () -> Unit) {
    // The title key uses the same "settings.tab_" plus lowercased name rule as SettingsRoot; a
    // null page shows "settings.title".
    TopAppBar(
        title = { Text(page.value?.let { s["settings.tab_" + it.name.lowercase()] } ?: s["settings.title"]) },
        navigationIcon = {
            IconButton(onClick = { if (page.value != null) page.value = null else close() }) {
                // The arrow steps back like SettingsSheet's BackHandler, so the arrow and system
                // back act alike.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, s["common.back"])
            }
        },
        actions = { IconButton(onClick = close) { Icon(Icons.Filled.Close, s["common.close"]) } },
    )
}
