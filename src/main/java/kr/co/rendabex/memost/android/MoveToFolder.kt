/*
 * Builds dropdown menu entries for moving a folder, note or file into another folder, along with
 * small helpers for submenu navigation, favorite toggling and picking a vault to copy to.
 * moveTargets walks the vault's folder tree to list destinations. Each move entry's click goes
 * through moveItem, which acts on the first non-null id, then calls onDone so the caller can close
 * the menu. Visible labels come from LocalStrings keys.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Folder ids with depth-indented labels; block folders and the moving folder's own subtree are left out.
fun moveTargets(vault: VaultModel, movingFolderId: String?): List<Pair<String, String>> {
    val out = mutableListOf<Pair<String, String>>()
    fun walk(n: FolderNode) {
        // Returning here also skips every child of a block folder, so nothing beneath it is
        // offered.
        if (n.folder.kind == "block") return
        // When a folder is being moved, it and its descendants are left out so it cannot land
        // inside itself. For notes and files, movingFolderId is null and every non-block folder is
        // listed.
        if (movingFolderId == null || !vault.isSelfOrDescendant(n.folder.id, movingFolderId)) {
            // The label is indented two spaces per depth level, so a folder at depth 2 gets four
            // leading spaces before its name.
            out += n.folder.id to "  ".repeat(n.depth) + n.folder.name
        }
        n.children.forEach { walk(it) }
    }
    vault.snap.value.tree.forEach { walk(it) }
    return out
}

fun moveItem(vault: VaultModel, folderId: String?, noteId: String?, fileId: String?, target: String?) {
    // A folder id takes precedence over note and file ids. A folder move with a null target does
    // nothing, while notes and files pass a null target through, which the unfiled entry relies
    // on.
    if (folderId != null) {
        if (target != null) vault.moveFolder(folderId, target)
    } else if (noteId != null) {
        vault.moveNoteToFolder(noteId, target)
    } else if (fileId != null) {
        vault.moveFolderFile(fileId, target)
    }
}

@Composable
fun MoveToFolderMenuItems(
    vault: VaultModel,
    folderId: String?,
    noteId: String?,
    fileId: String?,
    onDone: () -> Unit,
) {
    val t = LocalStrings.current
    // The unfiled entry is offered only when no folder is being moved, since moveItem ignores a
    // null target for folders.
    if (folderId == null) {
        DropdownMenuItem(
            text = { Text(t.get("sidebar.unfiled")) },
            onClick = {
                moveItem(vault, null, noteId, fileId, null)
                onDone()
            },
        )
        HorizontalDivider()
    }
    moveTargets(vault, folderId).forEach { (id, name) ->
        DropdownMenuItem(
            text = { Text(name, maxLines = 1) },
            onClick = {
                moveItem(vault, folderId, noteId, fileId, id)
                onDone()
            },
        )
    }
}

@Composable
fun MenuSubpageItem(
    title: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    DropdownMenuItem(
        text = { Text(title) },
        onClick = onClick,
        enabled = enabled,
        trailingIcon = { Icon(Icons.Filled.ChevronRight, null) },
    )
}

@Composable
fun MenuSubpageHeader(title: String, onBack: () -> Unit) {
    DropdownMenuItem(
        text = { Text(text = title, fontWeight = FontWeight.SemiBold) },
        onClick = onBack,
        leadingIcon = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) },
    )
    // The divider separates the back header from the submenu items that follow it.
    HorizontalDivider()
}

@Composable
fun FavoriteToggleMenuItem(vault: VaultModel, kind: String, id: String, onDone: () -> Unit) {
    val t = LocalStrings.current
    // isOn only picks the label as it stands at composition; the click toggles either way.
    val isOn = vault.isFavorite(kind, id)
    DropdownMenuItem(
        text = { Text(t.get(if (isOn) "sidebar.remove_favorite" else "sidebar.add_favorite")) },
        onClick = {
            vault.toggleFavorite(kind, id)
            onDone()
        },
    )
}

@Composable
fun VaultCopyMenuItems(model: AppModel, onPick: (id: String, name: String) -> Unit) {
    val t = LocalStrings.current
    val targets = vaultCopyTargets(model, t.get("sidebar.vault_unnamed"))
    // With no targets, a single disabled placeholder item is shown instead of an empty menu.
    if (targets.isEmpty()) {
        DropdownMenuItem(
            text = { Text(t.get("sidebar.copy_to_vault_none")) },
            onClick = {},
            enabled = false,
        )
    }
    targets.forEach { (id, name) ->
        DropdownMenuItem(
            text = { Text(name) },
            onClick = { onPick(id, name) },
        )
    }
}
