/*
 * Draws a clickable row with a back-arrow icon and a ".." label inside a FolderRowBox, and tapping
 * it shows the route for the parent of the given folder. The row takes the full width, is at least
 * 48dp tall and has its top corner set, while the selection and highlight flags passed in are not
 * read here.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SubdirectoryArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The ".." row that navigates to the parent folder.
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun FolderNotesScreenFolderItem(
  selection: Boolean,
  detailHighlighted: Boolean,
  cardColor: androidx.compose.ui.graphics.Color,
  nav: Nav,
  folder: uniffi.memost_ffi.FolderMeta?,
  selecting: MutableState<Boolean>,
) {
  // FolderRowBox gets cornerTop set and no bottom divider, with the caller's card color passed
  // through unchanged.
  FolderRowBox(
    cornerTop = true,
    showBottomDivider = false,
    cardColor = cardColor,
  ) {
    // The click is disabled while selecting.value is true, so a tap during selection does not
    // navigate. The handler is remembered per nav and folder, and a null folder sends Route.Folder
    // a null id.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 48.dp)
        .combinedClickable(
          enabled = !selecting.value,
          onClick = remember(nav, folder) {
            { nav.show(Route.Folder(folder?.parentId)) }
          },
        )
        .padding(horizontal = 16.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The icon has no content description, so the ".." text is the row's only label.
      Icon(
        imageVector = Icons.Outlined.SubdirectoryArrowLeft,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
      )
      Text("..")
    }
  }
}
