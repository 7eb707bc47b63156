package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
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

/** The notes opened lately in this space, newest first; hidden while there are none. */
@Composable
internal fun OpenNotesButton(vault: VaultModel, state: HomeState, snap: VaultSnapshot) {
    val s = LocalStrings.current
    val nav = LocalNav.current
    val docs = state.recentDocIds.mapNotNull { snap.docById[it] ?: snap.childDocById[it] }
    if (docs.isEmpty()) return
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { open = true }) { Icon(Icons.Outlined.History, s["sidebar.open_notes"]) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            docs.forEach { d ->
                DropdownMenuItem(text = { Text(d.title.ifEmpty { s["editor.untitled"] }, maxLines = 1) }, onClick = { open = false; nav.show(Route.Doc(d.id)) })
            }
        }
    }
}
