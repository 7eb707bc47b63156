package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Edit button of the theme page: opens the active theme's block editor; [onMutate] runs when it closes. */
@Composable
fun ThemeActionsPopup(model: AppModel, onMutate: () -> Unit) {
    val strings = LocalStrings.current
    val context = LocalContext.current
    @Suppress("UNUSED_VARIABLE") val rev = model.settings.obj.collectAsState().value.length()
    val active = model.settings.activeTheme
    val store = remember { ThemeStore(model.configDir) }
    val scope = rememberCoroutineScope()
    var open by remember { mutableStateOf(false) }
    val tab = remember { mutableIntStateOf(0) }
    val blocks = remember { mutableStateOf(ThemeBlocks()) }
    val message = remember { mutableStateOf<String?>(null) }
    val naming = remember { mutableStateOf(false) }
    val newName = remember { mutableStateOf("") }
    LaunchedEffect(active) {
        blocks.value = withContext(Dispatchers.IO) {
            if (active == ThemeStore.DEFAULT) ThemeCss.bundledDefaultBlocks(context) else store.read(active)
        }
    }
    SettingsButton(strings["settings.theme_edit"]) { message.value = null; open = true }
    if (open) {
        val close = { open = false; naming.value = false; onMutate() }
        Dialog(onDismissRequest = close) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                Column(Modifier.verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
                    Text(active, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium)
                    with(ThemeSettingsPageContent(strings, tab, blocks, model, active, scope, store, message, naming, newName)) { Content() }
                    SettingsButton(strings["common.close"], onClick = close)
                }
            }
        }
    }
}
