/*
 * Builds the folder screen's top app bar, which has a bold title, a back button and actions for a
 * new note, sorting and an overflow menu. The back target is looked up in vault from folderId on
 * each composition, so it becomes null when folderId is null or vault has no such folder. The
 * new-note button calls newNote with the scope, vault, folder, nav and model, and sorting is
 * handled by SortMenuButton using the current column and direction.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

/**
 * Material 3's TopAppBar is an experimental API, so using it requires this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FolderNotesScreenTopAppBar(
  pageColor: androidx.compose.ui.graphics.Color,
  title: String,
  nav: Nav,
  vault: VaultModel,
  folderId: String?,
  scope: kotlinx.coroutines.CoroutineScope,
  model: AppModel,
  sortColumn: String,
  ascending: Boolean,
  strings: Strings,
  pickFiles: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, List<android.net.Uri>>,
  renameState: MutableState<HomeRenameRequest?>,
) {
  // Only the container color is overridden so the bar matches pageColor, and the remaining colors
  // keep their defaults.
  val topBarColors =
    TopAppBarDefaults.topAppBarColors(containerColor = pageColor)
  TopAppBar(
    title = {
      Text(
        text = title,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
      )
    },
    navigationIcon = {
      val pf = folderId?.let { id ->
        vault.folder(id)?.parentId
      }
      IconButton(onClick = { nav.show(Route.Folder(pf)) }) {
        Icon(
          imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
          contentDescription = null,
        )
      }
    },
    actions = {
      val onNewNote = remember(scope, vault, folderId, nav) {
        { newNote(scope, vault, folderId, nav, model) }
      }
      IconButton(onClick = onNewNote) {
        // The add icon takes its accessibility label from the "sidebar.new_note" string, while the
        // back and overflow icons have none.
        Icon(
          imageVector = Icons.Outlined.Add,
          contentDescription = strings["sidebar.new_note"],
        )
      }
      SortMenuButton(
        model = model,
        sortColumn = sortColumn,
        ascending = ascending,
      )
      // Overflow menu visibility; the menu content also needs the state itself to close it.
      val menuState = remember { mutableStateOf(false) }
      var menu by menuState
      Box(contentAlignment = Alignment.TopStart) {
        // Tapping the overflow button only sets the remembered flag, which makes the DropdownMenu
        // below expand.
        IconButton(onClick = { menu = true }) {
          Icon(
            imageVector = Icons.Outlined.MoreVert,
            contentDescription = null,
          )
        }
        // A dismiss request, such as a tap outside or the back key, resets the flag to false.
        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
          // The menu items receive the scope, vault, folderId, nav, file launcher, strings, rename
          // state and model from this bar's parameters.
          FolderNotesScreenMenuContent(
            scope = scope,
            vault = vault,
            folderId = folderId,
            nav = nav,
            pickFiles = pickFiles,
            strings = strings,
            menu = menuState,
            renameState = renameState,
            model = model,
          )
        }
      }
    },
    colors = topBarColors,
  )
}
