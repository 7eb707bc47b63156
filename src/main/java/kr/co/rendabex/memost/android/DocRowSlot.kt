/*
 * Renders one note row inside a card box and wires swipe, tap and long-press to the shared
 * selection state. Swipe-to-delete works only outside selection mode, and it passes a one-item id
 * list to requestDelete along with pendingDelete. A tap opens the note through nav, but in
 * selection mode it toggles the note's id in the selected set. A long-press starts selection mode
 * with only this note selected.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.DocMeta

@Composable
internal fun DocRowSlot(
    cardColor: Color,
    scope: CoroutineScope,
    vault: VaultModel,
    selected: MutableState<Set<String>>,
    selecting: MutableState<Boolean>,
    pendingDelete: MutableState<HomePendingNoteDelete?>,
    untitled: String,
    nav: Nav,
    haptic: HapticFeedback,
    d: DocMeta,
    cornerTop: Boolean,
    cornerBottom: Boolean
) {
    FolderRowBox(cornerTop = cornerTop, showBottomDivider = cornerBottom, cardColor = cardColor) {
        val isSel = d.id in selected.value
        // Keyed on scope, vault and d, so the delete lambda is rebuilt only when the note or its
        // owners change.
        val noteDeleteRequest: () -> Unit = remember(scope, vault, d) {
            { requestDelete(scope, vault, pendingDelete, listOf(d.id), false) }
        }
        SwipeDelete(enabled = !selecting.value, onDelete = noteDeleteRequest) {
            // isSel is a key so the captured value matches current membership; e.g. with d.id
            // already selected, isSel is true and a tap removes it, while a stale false would add
            // it again.
            val noteOpenOrToggle: () -> Unit = remember(selecting, selected, isSel, d, nav) {
                {
                    if (selecting.value) {
                        selected.value = if (isSel) selected.value - d.id else selected.value + d.id
                    } else {
                        nav.show(Route.Doc(d.id))
                    }
                }
            }
            val noteEnterSelecting: () -> Unit = remember(selecting, haptic, selected, d) {
                {
                    // This guard makes a long-press during selection mode a no-op, so it doesn't
                    // wipe the set being built.
                    if (!selecting.value) {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        // The whole set is replaced before the mode flag flips, so selection mode
                        // always begins with exactly this one note selected.
                        selected.value = setOf(d.id)
                        selecting.value = true
                    }
                }
            }
            val isSelecting = selecting.value
            NoteListRow(
                doc = d,
                untitledLabel = untitled,
                selecting = isSelecting,
                isSelected = isSel,
                cardColor = cardColor,
                onOpenOrToggle = noteOpenOrToggle,
                onEnterSelecting = noteEnterSelecting,
            )
        }
    }
}
