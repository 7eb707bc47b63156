/*
 * Shows a note's properties in a bottom sheet. Every edit goes through setDocProperty, which
 * receives this sheet's property state, pending map and flush-job slot. Rows come from
 * DocProps.rows for the chosen panel, and each one draws itself through DocPropertyRow. When the
 * sheet leaves the composition, anything still pending is handed to saveDocProperties on the
 * vault's scope. Image properties use a document picker; the picked file is imported as an
 * attachment, and its id becomes the property value.
 */
package kr.co.rendabex.memost.android

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A document's properties in a bottom sheet, on two panels (info, appearance). Edits save after a
 * short pause and any still waiting when the sheet closes are saved then.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocPropertiesSheet(
    vault: VaultModel,
    docId: String,
    initialPanel: DocProps.Panel,
    host: EditorHost,
    onDismiss: () -> Unit,
) {
    val strings = LocalStrings.current
    val context = LocalContext.current
    val uiScope = rememberCoroutineScope()
    // Loaded once per docId. setDocProperty receives this state, so rows can redraw without a
    // reload.
    val propsState = remember(docId) { mutableStateOf(vault.docProperties(docId)) }
    // Edits shared by setDocProperty and the save on dispose. It is a plain map, so changing it
    // never recomposes the sheet.
    val pending = remember(docId) { mutableMapOf<String, Any?>() }
    // Job slot passed to setDocProperty along with the pending map.
    val flushJob = remember(docId) { mutableStateOf<Job?>(null) }
    // Empty until the IO load below finishes, so rows that use it first see no computed values.
    val computed = remember(docId) { mutableStateOf(emptyMap<String, String>()) }
    // Names the property the picker is filling. The picker result reads it, so it must be set
    // before the picker launches.
    val imagePickKey = remember { mutableStateOf<String?>(null) }
    var panel by remember { mutableStateOf(initialPanel) }
    // Runs on IO because it loads the whole document. A failed load passes null instead of
    // throwing.
    LaunchedEffect(docId) {
        computed.value = withContext(Dispatchers.IO) {
            DocProps.computedStrings(propsState.value, runCatching { vault.app.loadDocument(docId) }.getOrNull())
        }
    }
    DisposableEffect(docId) {
        // Uses the vault's scope because uiScope is cancelled along with this composition and
        // would drop the final save.
        onDispose { vault.scope.launch { saveDocProperties(vault, host, docId, pending) } }
    }
    // A picked image becomes an attachment whose id is the property's value.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val key = imagePickKey.value
        // A cancelled pick gives a null uri and changes nothing.
        if (uri != null && key != null) uiScope.launch {
            val id = withContext(Dispatchers.IO) {
                // Reading and importing run off the main thread. An unreadable file or a failed
                // import yields null, and no property is set.
                readPickedFile(context, uri)?.let { (name, bytes) -> runCatching { vault.app.importAttachment(name, bytes) }.getOrNull() }
            }
            if (id != null) setDocProperty(uiScope, propsState, pending, flushJob, vault, host, docId, key, id)
        }
    }
    val exporter = rememberNoteExporter(vault, docId)
    val docProps = propsState.value
    // Computed from the current properties and passed to every row.
    val locked = DocProps.isLocked(docProps)
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The tab index is the panel's ordinal, which matches the order of the entries loop below.
        TabRow(selectedTabIndex = panel.ordinal) {
            for (p in DocProps.Panel.entries) {
                val label = strings.get(if (p == DocProps.Panel.Info) "props.info" else "props.appearance")
                Tab(selected = panel == p, onClick = { panel = p }, text = { Text(label) })
            }
        }
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            for (key in DocProps.rows(panel, docProps)) {
                DocPropertyRow(
                    key, docProps, propsState, pending, uiScope, vault, docId, host, locked, flushJob,
                    vault.settings.defaultAuthor, imageLauncher, strings, computed, imagePickKey,
                ).Content()
            }
            // Only the info panel offers adding a custom property and exporting the note.
            if (panel == DocProps.Panel.Info) Row {
                // Each pair of the add patch takes the same path as a typed edit, so it is saved
                // the same way.
                TextButton(onClick = {
                    DocProps.addCustomPropPatch(propsState.value).forEach { (k, v) ->
                        setDocProperty(uiScope, propsState, pending, flushJob, vault, host, docId, k, v)
                    }
                }) { with(DocPropertyAddLabel(strings)) { Content() } }
                TextButton(onClick = exporter) { with(DocPropertyExportLabel(strings)) { Content() } }
            }
        }
    }
}
