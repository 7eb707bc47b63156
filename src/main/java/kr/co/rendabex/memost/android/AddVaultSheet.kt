package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** Adds another vault from the workspace: the start's routes in a sheet; closes once a vault opens. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddVaultSheet(model: AppModel) {
    var route by remember { mutableStateOf(StartRoute.WELCOME) }
    val open by model.vault.collectAsState()
    val first = remember { open }
    fun close() {
        // Leaving a created space's phrase page without "Done" still opens that space.
        if (model.activeVaultId.value != model.vault.value?.vaultId) model.commitCreatedSession()
        model.addVaultPresented.value = false
    }
    // The sheet's work is done when another vault is the open one (a created one opens after its phrase).
    LaunchedEffect(open) { if (open !== first) close() }
    val nav = remember {
        StartNav(
            onCancel = { if (route == StartRoute.WELCOME) close() else route = StartRoute.WELCOME },
            onRoute = { route = it },
            onRestoreQueued = { close() },
        )
    }
    ModalBottomSheet(
        onDismissRequest = { close() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Box(Modifier.fillMaxHeight(0.9f)) { StartFlow(model, route, nav) }
    }
}
