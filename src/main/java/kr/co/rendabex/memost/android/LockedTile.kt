/*
 * Draws one vault tile for the start rail: a coloured circle with a lock glyph, the name below it,
 * and an overflow menu. StartRules supplies the display name, with an unnamed fallback, and the
 * circle's colour. Both the circle and the name call onOpen. Each menu item closes the menu and
 * then calls onRestore, onOverflowRemove or onOverflowDelete.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uniffi.memost_ffi.VaultEntryFfi

/** A registered vault on the start rail: tap to unlock it, overflow to remove or delete it. */
@Composable
fun LockedTile(
    entry: VaultEntryFfi,
    isOpen: Boolean,
    onOpen: () -> Unit,
    onRestore: () -> Unit,
    onOverflowRemove: () -> Unit,
    onOverflowDelete: () -> Unit,
) {
    val s = LocalStrings.current
    val name = StartRules.displayName(entry, s["sidebar.vault_unnamed"])
    // The menu flag lives in this tile, so each tile's menu opens separately.
    var menu by remember { mutableStateOf(false) }
    Column(Modifier.widthIn(max = 88.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(44.dp).clip(CircleShape)
                .background(Color(android.graphics.Color.parseColor(StartRules.tileColorHex(entry))))
                .then(if (isOpen) Modifier.border(2.dp, MaterialTheme.colorScheme.primary, CircleShape) else Modifier)
                .clickable(onClickLabel = s.fmt("sidebar.vault_switch", "name" to name), onClick = onOpen),
            contentAlignment = Alignment.Center,
        ) {
            // The glyph has no description, because the click label and the name text already
            // describe the tile.
            Icon(Icons.Outlined.Lock, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp))
        }
        Text(name, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.clickable(onClick = onOpen))
        Box {
            IconButton(onClick = { menu = true }, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Outlined.MoreHoriz, contentDescription = s["common.more"])
            }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // Each item closes the menu before running its callback.
                DropdownMenuItem(text = { Text(s["restore.title"]) }, onClick = { menu = false; onRestore() })
                DropdownMenuItem(text = { Text(s["sidebar.vault_remove"]) },
                    onClick = { menu = false; onOverflowRemove() })
                DropdownMenuItem(text = { Text(s["sidebar.vault_delete_folder"]) },
                    onClick = { menu = false; onOverflowDelete() })
            }
        }
    }
}
