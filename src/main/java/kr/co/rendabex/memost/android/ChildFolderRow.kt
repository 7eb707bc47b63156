/*
 * Draws one subfolder row and its long-press menu. The caller decides whether the menu is shown,
 * through showMenu and the open and close callbacks. The row itself keeps only a local flag for
 * the move-to-folder subpage. Move, favourite and delete act on the VaultModel directly, while
 * rename goes back to the caller.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uniffi.memost_ffi.FolderMeta

/** A subfolder in a folder's list: tap opens it, a long press opens its menu. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChildFolderRow(
    vault: VaultModel,
    folder: FolderMeta,
    hideFolderCounts: Boolean,
    showMenu: Boolean,
    onOpen: () -> Unit,
    onMenuOpen: () -> Unit,
    onMenuClose: () -> Unit,
    onRename: () -> Unit,
) {
    val s = LocalStrings.current
    // Switches the open menu between its main items and the folder list for moving. It is reset
    // whenever the menu closes, so the menu reopens on the main items.
    var moving by remember { mutableStateOf(false) }
    Box {
        Row(
            Modifier.fillMaxWidth().heightIn(min = 48.dp).combinedClickable(onClick = onOpen, onLongClick = onMenuOpen).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ItemIcon(folder.icon, Icons.Outlined.Folder)
            Text(folder.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.weight(1f))
            // The note count is asked of the vault on each composition, unless counts are hidden.
            if (!hideFolderCounts) Text("${vault.noteCount(folder.id)}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Every way out of the menu goes through this, so the subpage flag is cleared together
        // with the caller's menu state.
        val close = { moving = false; onMenuClose() }
        DropdownMenu(expanded = showMenu, onDismissRequest = close) {
            if (moving) {
                MenuSubpageHeader(s["sidebar.move_to_folder"]) { moving = false }
                // close is passed on, so picking a destination also dismisses the menu and leaves
                // the subpage.
                MoveToFolderMenuItems(vault, folder.id, null, null, close)
            } else {
                // The menu closes before the rename callback runs.
                DropdownMenuItem(text = { Text(s["sidebar.rename"]) }, onClick = { close(); onRename() })
                MenuSubpageItem(s["sidebar.move_to_folder"]) { moving = true }
                FavoriteToggleMenuItem(vault, "folder", folder.id, close)
                HorizontalDivider()
                // Deletion starts right after the menu closes, with no confirmation step in this
                // row.
                DropdownMenuItem(text = { Text(s["sidebar.delete"]) }, onClick = { close(); vault.deleteFolder(folder.id) })
            }
        }
    }
}
