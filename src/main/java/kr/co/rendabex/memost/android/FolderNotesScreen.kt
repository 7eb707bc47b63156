/*
 * Shows one folder, or the notes in no folder when the id is null, as a single lazy list of three
 * runs: subfolders, then notes in the saved sort order, then attached files. The three runs share
 * one running index, so only the very first item rounds the card top and only the very last drops
 * its divider. Selection mode, the pending delete, the open menu and the rename request are
 * screen-level state that the row slots and dialogs read and clear. Picked files are read off the
 * main thread, imported as attachments, and a background refresh follows.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One folder's contents (or, for a null id, the notes in no folder): subfolders, notes and files. */
@Composable
fun FolderNotesScreen(vault: VaultModel, folderId: String?) {
    val model = vault.model
    val nav = LocalNav.current
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    // Collecting the vault snapshot recomposes the screen when vault data changes, and the
    // snapshot also keys the sorted notes below.
    val snap by vault.snap.collectAsState()
    val settingsObj by model.settings.obj.collectAsState()
    // Sort settings are read again only when the settings object emits a new value.
    val sortColumn = remember(settingsObj) { model.settings.folderSortColumn }
    val ascending = remember(settingsObj) { model.settings.folderSortAscending }
    // Keyed on folderId, so opening another folder starts with selection mode off and nothing
    // selected.
    val selected = remember(folderId) { mutableStateOf(emptySet<String>()) }
    val selecting = remember(folderId) { mutableStateOf(false) }
    val pendingDelete = remember { mutableStateOf<HomePendingNoteDelete?>(null) }
    val menuFor = remember { mutableStateOf<String?>(null) }
    val rename = remember { mutableStateOf<HomeRenameRequest?>(null) }
    // On cancel the picker returns an empty list, so the forEach below does nothing.
    val pickFiles = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        scope.launch {
            // All picked files share one IO block and one runCatching. The first failure skips the
            // remaining files and shows a single toast, while files already added stay.
            runCatching { withContext(Dispatchers.IO) { uris.forEach { addPickedFile(context, vault, folderId, it) } } }
                .onFailure { model.toast.value = model.errorText(it) }
            // Refreshes after both success and failure, so files added before an error still
            // appear.
            vault.refreshInBackground()
        }
    }
    // Back is intercepted only while selecting; otherwise it goes to the normal back handling.
    BackHandler(enabled = selecting.value) { selecting.value = false; selected.value = emptySet() }
    // The unfiled view has no subfolders, so its folder run is empty.
    val folders = if (folderId == null) emptyList() else vault.childFolders(folderId)
    // Sorting reruns only when the snapshot, folder or sort settings change. For example, column
    // "title" with ascending false sorts by lowercase title and then reverses, so "b" comes before
    // "Apple". An empty column keeps the vault's order unreversed, while an unknown non-empty
    // column keeps that order but still reverses it when descending.
    val notes = remember(snap, folderId, sortColumn, ascending) {
        val list = vault.notes(folderId)
        val sorted = when (sortColumn) {
            "title" -> list.sortedBy { it.title.lowercase() }
            "updated" -> list.sortedBy { it.updatedAt }
            "created" -> list.sortedBy { it.createdAt }
            else -> list
        }
        if (sortColumn.isNotEmpty() && !ascending) sorted.reversed() else sorted
    }
    val files = vault.folderFiles(folderId)
    // Decides which item is last. For example, 2 folders, 3 notes and 1 file give a total of 6, so
    // the file at index 5 is last.
    val total = folders.size + notes.size + files.size
    val pageColor = MaterialTheme.colorScheme.surface
    val cardColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    // A null id, or an id with no folder, falls back to the unfiled label.
    val title = vault.folder(folderId)?.name ?: strings["sidebar.unfiled"]
    Scaffold(
        containerColor = pageColor,
        topBar = {
            FolderNotesScreenTopAppBar(pageColor, title, nav, vault, folderId, scope, model, sortColumn, ascending, strings, pickFiles, rename)
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            if (selecting.value) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(catalogFormat(strings["folderview.selected"], selected.value.size), Modifier.weight(1f))
                    // Disabled while nothing is selected; otherwise the selected ids are handed to
                    // requestDelete as a list.
                    TextButton(
                        onClick = { requestDelete(scope, vault, pendingDelete, selected.value.toList(), true) },
                        enabled = selected.value.isNotEmpty(),
                    ) { Text(strings["folderview.delete_selected"]) }
                    // Cancel both leaves selection mode and clears the selection.
                    TextButton(onClick = { selecting.value = false; selected.value = emptySet() }) { Text(strings["common.cancel"]) }
                }
            }
            // The empty message is drawn above the list, which still holds only its bottom spacer.
            if (total == 0) EmptyState(null, strings["folderview.empty"])
            LazyColumn(Modifier.fillMaxSize()) {
                // Keys carry a kind prefix, so a folder, a note and a file that share an id never
                // collide in the lazy list.
                itemsIndexed(folders, key = { _, f -> "folder:${f.id}" }) { i, f ->
                    FolderRowSlot(cardColor, vault, nav, selecting, menuFor, rename, f, i == 0, i == total - 1)
                }
                itemsIndexed(notes, key = { _, d -> "note:${d.id}" }) { i, d ->
                    val at = folders.size + i
                    DocRowSlot(cardColor, scope, vault, selected, selecting, pendingDelete, strings["editor.untitled"], nav, haptic, d, at == 0, at == total - 1)
                }
                itemsIndexed(files, key = { _, f -> "file:${f.id}" }) { i, f ->
                    val at = folders.size + notes.size + i
                    FolderRowBox(at == 0, at == total - 1, cardColor) {
                        Row(
                            Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            FileExtBadge(f.name)
                            Text(f.name, maxLines = 1)
                        }
                    }
                }
                item(key = "bottom-space") { Spacer(Modifier.heightIn(min = 24.dp)) }
            }
        }
    }
    // Each dialog shows while its request is non-null, and dismissing it sets the request back to
    // null.
    rename.value?.let { HomeRenameDialog(vault, it) { rename.value = null } }
    // The first callback clears the pending delete; the second leaves selection mode and empties
    // the selection.
    pendingDelete.value?.let {
        HomeNoteDeleteDialog(vault, it, { pendingDelete.value = null }) { selecting.value = false; selected.value = emptySet() }
    }
}

/** Copies a picked file into the space as an attachment and lists it in the folder. */
private fun addPickedFile(context: Context, vault: VaultModel, folderId: String?, uri: Uri) {
    val resolver = context.contentResolver
    // The display name comes from the provider. If no row is returned, the last path segment is
    // used, and failing that, "file".
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment ?: "file"
    // A null stream skips this file without raising an error.
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return
    // Runs on the caller's IO thread: the bytes are imported as an attachment first, and that
    // result is what the folder entry records.
    vault.blocking { app -> app.addFolderFile(folderId, app.importAttachment(name, bytes), name) }
}
