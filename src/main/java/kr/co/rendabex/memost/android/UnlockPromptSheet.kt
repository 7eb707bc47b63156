package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Asks for the password of the vault being switched to; the active vault stays open meanwhile. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnlockPromptSheet(model: AppModel) {
    val s = LocalStrings.current
    val scope = rememberCoroutineScope()
    val path = model.unlockPromptPath.collectAsState()
    val registry by model.registry.collectAsState()
    val password = remember { mutableStateOf("") }
    val rememberChoice = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    var wrap by remember { mutableStateOf("") }
    LaunchedEffect(path.value) { wrap = withContext(Dispatchers.IO) { unlockPromptSheetWrapKind(path) } }
    val name = registry.firstOrNull { it.path == path.value }
        ?.let { StartRules.displayName(it, s["sidebar.vault_unnamed"]) } ?: path.value

    fun unlock() {
        if (busy.value || password.value.isEmpty()) return
        busy.value = true
        error.value = ""
        scope.launch { unlockPromptSheetUnlock(model, password, rememberChoice, error, busy) }
    }

    ModalBottomSheet(
        onDismissRequest = { model.cancelUnlockPrompt() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            Modifier.fillMaxWidth().imePadding().padding(horizontal = 24.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(name, style = MaterialTheme.typography.titleLarge)
            if (wrap == "device") {
                DeviceUnlockPanel(busy.value) {
                    busy.value = true
                    error.value = ""
                    scope.launch { unlockPromptSheetUnlockWithDevice(model, error, busy) }
                }
            }
            PasswordField(password.value, { password.value = it }, s["lockscreen.password"], onDone = { unlock() })
            ToggleRow(s["lockscreen.remember_device"], rememberChoice.value) { rememberChoice.value = it }
            if (error.value.isNotEmpty()) ErrorLine(error.value)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { model.cancelUnlockPrompt() }) { UnlockPromptCancelLabel(s) }
                Button(onClick = { unlock() }, enabled = !busy.value && password.value.isNotEmpty()) {
                    UnlockPromptButtonLabel(s)
                }
            }
        }
    }
}
