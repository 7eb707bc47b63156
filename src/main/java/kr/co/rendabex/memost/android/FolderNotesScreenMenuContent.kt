/*
 * Fills the folder screen's overflow menu. Each item first closes the menu through the shared menu
 * state, then acts: it creates a note or folder, launches the file picker, or sets the rename
 * state that the screen's dialog reads. Folder-only items are gated in two ways: new folder needs
 * a non-null id, while rename and favorite also need the folder to exist.
 */
package kr.co.rendabex.memost.android

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The folder list's overflow menu: new note, new folder, add files, and for a real folder rename and favorite. */
@Composable
internal fun FolderNotesScreenMenuContent(
    scope: CoroutineScope,
    vault: VaultModel,
    folderId: String?,
    nav: Nav,
    pickFiles: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    strings: Strings,
    menu: MutableState<Boolean>,
    renameState: MutableState<HomeRenameRequest?>,
    model: AppModel,
) {
    val close = { menu.value = false }
    DropdownMenuItem(text = { Text(strings["sidebar.new_note"]) }, onClick = { close(); newNote(scope, vault, folderId, nav, model) })
    if (folderId != null) {
        DropdownMenuItem(text = { Text(strings["sidebar.new_folder"]) }, onClick = {
            close()
            scope.launch {
                // A new folder opens straight into rename, seeded with the name it was created
                // with; a failure becomes a toast instead.
                runCatching { vault.newFolder(folderId) }
                    .onSuccess { renameState.value = HomeRenameRequest(HomeRenameTarget.Folder(it.id), it.name) }
                    .onFailure { model.toast.value = model.errorText(it) }
            }
        })
    }
    DropdownMenuItem(text = { Text(strings["folderview.add_files"]) }, onClick = { close(); pickFiles.launch(arrayOf("*/*")) })
    // Early return for the unfiled view or an id with no folder, so the divider, rename and
    // favorite items are never drawn there.
    val folder = vault.folder(folderId) ?: return
    HorizontalDivider()
    DropdownMenuItem(text = { Text(strings["sidebar.rename"]) }, onClick = {
        close(); renameState.value = HomeRenameRequest(HomeRenameTarget.Folder(folder.id), folder.name)
    })
    FavoriteToggleMenuItem(vault, "folder", folder.id, close)
}
