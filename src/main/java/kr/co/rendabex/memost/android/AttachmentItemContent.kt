/*
 * Renders one attachment row in a lazy list, with its context menu and a trailing divider. Taps
 * and long presses only change shared state: st.selected takes the row's id, menuFor takes the id
 * whose menu is open, and pendingDelete takes a delete request. Opening a file or an owner is
 * handed to openFile, openOwner and openOwnerFromRow. Because menuFor holds a single id,
 * long-pressing another row moves the menu to that row.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.AttachmentRec

/**
 * One attachment row with its context menu, followed by a divider.
 */
@Composable
internal fun LazyItemScope.AttachmentItemContent(
    index: Int,
    items: List<AttachmentRec>,
    vault: VaultModel,
    st: AttachmentsPageState,
    rowSize: TextUnit,
    coroutineScope: CoroutineScope,
    context: Context,
    nav: Nav,
    menuFor: MutableState<String?>,
    strings: Strings,
    pendingDelete: MutableState<PendingAttachmentDelete?>,
) {
    // index must be valid for the same items list, or this lookup throws.
    val rec = items[index]
    Box {
        // Each callback is remembered with the values it captures as keys, so it is rebuilt only
        // when one of them changes.
        AttachmentRow(
            vault = vault,
            rec = rec,
            selected = st.selected == rec.id,
            fontSize = rowSize,
            onClick = remember(st, rec) { { st.selected = rec.id } },
            onDoubleClick = remember(st, coroutineScope, vault, context, rec) {
                { openFile(st, coroutineScope, context, vault, rec) }
            },
            onOwnerDoubleClick = remember(st, nav, vault, rec) {
                { openOwnerFromRow(st, nav, vault, rec) }
            },
            onLongClick = remember(st, rec) {
                { st.selected = rec.id; menuFor.value = rec.id }
            },
        )
        // The menu is open only while menuFor holds this row's id. If row A's menu is open and row
        // B is long-pressed, menuFor becomes B's id and A's menu closes.
        val menuOpen = menuFor.value == rec.id
        // Dismissing sets menuFor to null, which matches no row, so every menu closes.
        val dismiss = remember { { menuFor.value = null } }
        DropdownMenu(expanded = menuOpen, onDismissRequest = dismiss) {
            // Go-to-note is enabled only when noteOwner finds an owner for this attachment.
            DropdownMenuItem(
                text = { Text(strings["att.ctx_goto_note"]) },
                onClick = remember(st, nav, vault, rec) {
                    { menuFor.value = null; openOwner(st, nav, vault, rec, "note") }
                },
                enabled = noteOwner(rec) != null,
            )
            // Go-to-folder is enabled only when folderOwner finds an owner in this vault.
            DropdownMenuItem(
                text = { Text(strings["att.ctx_goto_folder"]) },
                onClick = remember(st, nav, vault, rec) {
                    { menuFor.value = null; openOwner(st, nav, vault, rec, "folder") }
                },
                enabled = folderOwner(vault, rec) != null,
            )
            // Open is always enabled and does the same as a double-click on the row.
            DropdownMenuItem(
                text = { Text(strings["att.ctx_open"]) },
                onClick = remember(st, coroutineScope, vault, context, rec) {
                    { menuFor.value = null; openFile(st, coroutineScope, context, vault, rec) }
                },
            )
            // Only unreferenced attachments can be deleted.
            if (rec.refCount.toInt() == 0) {
                // The divider and delete item appear only for unreferenced attachments.
                HorizontalDivider()
                // Nothing is deleted here: the item closes the menu and stores a
                // PendingAttachmentDelete built from this id in pendingDelete.
                DropdownMenuItem(
                    text = { Text(strings["sidebar.delete"]) },
                    onClick = remember(rec) {
                        { menuFor.value = null; pendingDelete.value = PendingAttachmentDelete(rec.id, 1) }
                    },
                    leadingIcon = { Icon(Icons.Outlined.Delete, null, modifier = Modifier.size(20.dp)) },
                )
            }
        }
    }
    // Drawn after the Box, so every row ends with a half-transparent outline divider.
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
}
