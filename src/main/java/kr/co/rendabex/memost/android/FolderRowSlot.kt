/*
 * Renders one child-folder row in a card box and connects its open, menu and rename actions to
 * shared home-screen state. Opening navigates to the folder's route, and folder counts are hidden
 * while selection mode is on. Rename posts a request holding the folder id and its current name.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import uniffi.memost_ffi.FolderMeta

@Composable
internal fun FolderRowSlot(
    cardColor: Color,
    vault: VaultModel,
    nav: Nav,
    selecting: MutableState<Boolean>,
    menuFor: MutableState<String?>,
    rename: MutableState<HomeRenameRequest?>,
    folder: FolderMeta,
    cornerTop: Boolean,
    cornerBottom: Boolean
) {
    FolderRowBox(cornerTop = cornerTop, showBottomDivider = cornerBottom, cardColor = cardColor) {
        // Keyed on folder, so a changed folder value rebuilds the lambda and the prefilled name
        // stays current.
        val folderRenameRequest: () -> Unit = remember(folder) {
            { rename.value = HomeRenameRequest(HomeRenameTarget.Folder(folder.id), folder.name) }
        }
        // The menu shows only when menuFor equals this row's "folder:<id>" key, which is the
        // string onMenuOpen writes; both must keep the same format. Rows sharing menuFor keep at
        // most one menu open.
        ChildFolderRow(
            vault = vault,
            folder = folder,
            hideFolderCounts = selecting.value,
            showMenu = menuFor.value == "folder:${folder.id}",
            onOpen = remember(nav, folder) { { nav.show(Route.Folder(folder.id)) } },
            onMenuOpen = remember(folder) { { menuFor.value = "folder:${folder.id}" } },
            onMenuClose = remember { { menuFor.value = null } },
            onRename = folderRenameRequest,
        )
    }
}
