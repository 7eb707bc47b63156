/*
 * Shows a "+" button in the home top bar that opens a dropdown of creation actions. A remembered
 * flag drives the menu; each item closes it before calling its HomeActions method with the vault's
 * default section.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** "+" in the home top bar: a note, database or folder in the first section, or a new section. */
@Composable
internal fun AddMenuButton(vault: VaultModel, actions: HomeActions) {
    val s = LocalStrings.current
    // Set true by the icon, false by dismissing or by any item before its action runs.
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { open = true }) { Icon(Icons.Outlined.Add, s["common.add"]) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // With no default section, the note, database and folder items are hidden and only the
            // new-section item remains.
            val section = vault.defaultSectionId
            if (section != null) {
                DropdownMenuItem(text = { Text(s["sidebar.new_note"]) }, onClick = { open = false; actions.newNote(section) })
                DropdownMenuItem(text = { Text(s["sidebar.new_database"]) }, onClick = { open = false; actions.newDatabase(section) })
                DropdownMenuItem(text = { Text(s["sidebar.new_folder"]) }, onClick = { open = false; actions.newFolder(section) })
            }
            DropdownMenuItem(text = { Text(s["sidebar.new_section"]) }, onClick = { open = false; actions.newSection() })
        }
    }
}
