package kr.co.rendabex.memost.android

import android.content.Context
import androidx.compose.foundation.layout.Box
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
    rowSize: Long,
    coroutineScope: CoroutineScope,
    context: Context,
    nav: Nav,
    menuFor: MutableState<String?>,
    strings: Strings,
    pendingDelete: MutableState<PendingAttachmentDelete?>,
) {
    // index must be within items; an out-of-range index throws instead of skipping the row.
    val rec = items[index]
    // The Box makes the DropdownMenu anchor to this row rather than to the list.
    Box {
        // Callbacks are remembered per captured value, so AttachmentRow receives the same lambda
        // instances across recompositions until a key changes.
        AttachmentRow(
            vault = vault,
            rec = rec,
            selected = st.selected == rec.id,
            rowSize = rowSize,
            onClick = remember(st, rec) { { selectAttachment(st, rec) } },
            onOpenDetail = remember(st, coroutineScope, vault, context, rec) {
                { openAttachment(rec, st, coroutineScope, context, vault) }
            },
            onNavigateToMarkdown = remember(st, nav, vault, rec) {
                { navigateAttachment(rec, st, nav, vault) }
            },
            onShowMenu = remember(st, rec) {
                { attachmentMenu(st, rec, menuFor) }
            },
        )
        // menuFor holds a single id, so at most one row's menu is expanded at a time.
        val menuOpen = menuFor.value == rec.id
        val dismiss = remember { { dismissAttachmentMenu(menuFor) } }
        DropdownMenu(expanded = menuOpen, onDismissRequest = dismiss) {
            // Rename is enabled only when noteOwnerOf finds an owner for this attachment.
            DropdownMenuItem(
                text = { renameMenuText(strings) },
                onClick = remember(st, nav, vault, rec) {
                    { renameAttachmentAction(rec, menuFor, st, nav, vault) }
                },
                enabled = noteOwnerOf(rec) != null,
            )
            // Move is enabled only when folderOwnerOf finds an owner in this vault.
            DropdownMenuItem(
                text = { moveMenuText(strings) },
                onClick = remember(st, nav, vault, rec) {
                    { moveAttachmentAction(rec, menuFor, st, nav, vault) }
                },
                enabled = folderOwnerOf(vault, rec) != null,
            )
            DropdownMenuItem(
                text = { shareMenuText(strings) },
                onClick = remember(st, coroutineScope, vault, context, rec) {
                    { shareAttachmentAction(rec, menuFor, st, coroutineScope, context, vault) }
                },
            )
            // Only unreferenced attachments can be deleted.
            if (rec.refCount.toInt() == 0) {
                // The divider sets the delete entry apart from the other actions.
                HorizontalDivider()
                DropdownMenuItem(
                    text = { deleteMenuText(strings) },
                    onClick = remember(rec) {
                        { deleteAttachmentAction(rec, menuFor, pendingDelete) }
                    },
                    leadingIcon = deleteMenuIcon(),
                )
            }
        }
    }
    // Every row, including the last, is followed by a half-transparent divider.
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
}
