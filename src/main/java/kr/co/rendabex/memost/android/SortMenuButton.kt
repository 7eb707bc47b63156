/*
 * Renders a sort icon that opens a menu of sort columns plus an ascending toggle. Each pick closes
 * the menu and writes a setting through putSetting. The sortColumn and ascending values come from
 * the caller, so the check marks change only when the caller passes new values.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Sort
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** The folder list's sort: manual order, title, last edit or creation, ascending or not. */
@Composable
fun SortMenuButton(model: AppModel, sortColumn: String, ascending: Boolean) {
    val s = LocalStrings.current
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { open = true }) { Icon(Icons.AutoMirrored.Outlined.Sort, s["folderview.sort"]) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // The empty column key is paired with the manual-order label. The check mark shows on
            // the item whose key equals sortColumn, so an unlisted sortColumn leaves every item
            // unchecked.
            listOf("" to "folderview.sort_manual", "title" to "folderview.sort_title", "updated" to "folderview.sort_updated", "created" to "folderview.sort_created")
                .forEach { (column, key) ->
                    DropdownMenuItem(
                        text = { Text(s[key]) },
                        leadingIcon = { if (column == sortColumn) Icon(Icons.Outlined.Check, null) },
                        onClick = { open = false; putSetting(model, "folder_sort_column", column) },
                    )
                }
            // Separates the column choices from the direction toggle.
            HorizontalDivider()
            // The toggle stores the opposite of the current flag: ascending true writes false.
            DropdownMenuItem(
                text = { Text(s["folderview.sort_ascending"]) },
                leadingIcon = { if (ascending) Icon(Icons.Outlined.Check, null) },
                onClick = { open = false; putSetting(model, "folder_sort_ascending", !ascending) },
            )
        }
    }
}
