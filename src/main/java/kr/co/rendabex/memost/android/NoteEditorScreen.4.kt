package kr.co.rendabex.memost.android

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.DriveFileMove
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.FindInPage
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

@Composable
fun NoteOverflowMenu(
    vault: VaultModel,
    docId: String,
    rawTitle: String,
    host: EditorHost,
    isDatabase: Boolean,
    webView: () -> WebView?,
) {
    val L = LocalStrings.current
    val nav = LocalNav.current
    val context = LocalContext.current
    // Collected as state so that fav and the current folder recompute whenever the vault snapshot
    // changes.
    val snap by vault.snap.collectAsState()
    var open by remember { mutableStateOf(false) }
    var moveShown by remember { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf(false) }

    // Obtained during composition because a remember-based helper cannot be called from inside the
    // click lambda.
    val exporter = rememberNoteExporter(vault, docId)

    // Whether this note is in the favorites.
    val fav = snap.favorites.any { it.kind == "note" && it.id == docId }

    IconButton(onClick = { open = true }) {
        Icon(Icons.Outlined.MoreVert, contentDescription = L["sidebar.tags_more"])
    }
    DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
        // Every item closes the menu before running its action.
        @Composable
        fun item(label: String, icon: androidx.compose.ui.graphics.vector.ImageVector, onClick: () -> Unit) {
            DropdownMenuItem(
                text = { Text(label) },
                onClick = { open = false; onClick() },
                leadingIcon = { Icon(icon, contentDescription = null) },
            )
        }
        // Print the live WebView if it's mounted.
        item(L["menu.print"], Icons.Outlined.Print) {
            val wv = webView()
            // When no WebView is mounted, the menu still closes but nothing prints.
            if (wv != null) printPage(context, wv, rawTitle)
        }
        // Reading mode / Find in note only apply to markdown editors, not database grids.
        if (!isDatabase) {
            item(L["menu.reading_mode"], Icons.AutoMirrored.Outlined.MenuBook) { host.setReadingMode(true) }
            item(L["menu.find_in_note"], Icons.Outlined.FindInPage) { host.findInNote() }
        }
        item(L["menu.search"], Icons.Outlined.Search) { vault.searchPresented.value = true }
        HorizontalDivider()
        item(
            if (fav) L["sidebar.remove_favorite"] else L["sidebar.add_favorite"],
            if (fav) Icons.Outlined.StarBorder else Icons.Outlined.Star,
        ) {
            // The label and icon above follow fav, so they flip once the snapshot reflects this
            // change.
            if (fav) vault.removeFavorite("note", docId) else vault.addFavorite("note", docId)
        }
        // Move / Export / Delete only apply to a markdown note, not a database grid.
        if (!isDatabase) {
            HorizontalDivider()
            item(L["sidebar.move_to_folder"], Icons.AutoMirrored.Outlined.DriveFileMove) {
                moveShown = true
            }
            item(L["props.export_note"], Icons.Outlined.FileUpload) { exporter() }
            item(L["sidebar.delete"], Icons.Outlined.Delete) {
                // Runs on vault.scope because a click handler cannot suspend. The callback only
                // raises the confirmation dialog, and deleteNoteAndAttachments decides whether to
                // call it.
                vault.scope.launch { deleteNoteAndAttachments(vault, docId, nav) { pendingDelete = true } }
            }
        }
    }

    if (moveShown) {
        // Null when the note has no folder or is missing from the snapshot. It is read on each
        // recomposition, so it reflects the latest snapshot.
        val curFolder = snap.docById[docId]?.folderId
        MoveToFolderDialog(vault, curFolder, onDismiss = { moveShown = false }) { newFolder -> vault.moveNoteToFolder(docId, newFolder) }
    }
    // Three choices: delete with attachments, delete the note only, or cancel. Both delete paths
    // then go back, because this screen's document no longer exists.
    if (pendingDelete) {
        AlertDialog(
            onDismissRequest = { pendingDelete = false },
            title = { Text(L["sidebar.delete"]) },
            text = { Text(L["note.delete_attachments_confirm"]) },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete = false
                    vault.deleteNoteWithAttachments(docId)
                    nav.back()
                }) { Text(L["note.delete_with_attachments"]) }
            },
            dismissButton = {
                Column(horizontalAlignment = Alignment.End) {
                    // Removes only the note document and leaves its attachments in place.
                    TextButton(onClick = { pendingDelete = false; vault.deleteDocs(listOf(docId)); nav.back() }) { Text(L["sidebar.delete"]) }
                    TextButton(onClick = { pendingDelete = false }) { Text(L["common.cancel"]) }
                }
            },
        )
    }
}
