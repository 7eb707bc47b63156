/*
 * Wires the home list's long-press drag into four callbacks passed to detectLongPressLift. All
 * four share the current HomeDrag through dragState, so lift, move and release work on the same
 * mutable object. Lift starts a drag only when the lifter finds a row at the pointer's y. Moves
 * update the position and, once past the slop, the drop target. Release clears the state first and
 * then acts on the last target through the vault.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/** Long-press lift and drag for the home list rows; a release without
 *  movement opens the row's menu, otherwise the drop target is applied. */
internal suspend fun PointerInputScope.detectHomeDragLift(
    lifter: State<(Float) -> HomeDrag?>,
    haptics: HapticFeedback,
    dragState: MutableState<HomeDrag?>,
    resolver: State<(HomeDrag) -> HomeDropTarget?>,
    rowsState: State<Map<String, HomeRow>>,
    blocksState: State<List<String>>,
    vault: VaultModel,
    menuForState: MutableState<String?>,
    state: HomeState,
): Unit {
    // Vertical distance in pixels the pointer must travel before the gesture counts as a move; at
    // density 2 this is 16px.
    val slop = 8.dp.toPx()
    // Returns false when the lifter finds no row at that y, leaving dragState and haptics
    // untouched.
    val onLift: (Offset) -> Boolean = { offset ->
        val drag: HomeDrag? = lifter.value(offset.y)
        if (drag == null) {
            false
        } else {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            drag.x = offset.x
            dragState.value = drag
            true
        }
    }
    val onMove: (Offset) -> Unit = { offset ->
        val drag: HomeDrag? = dragState.value
        if (drag != null) {
            drag.y = offset.y
            drag.x = offset.x
            // Only vertical distance counts, and moved is never reset, so dragging back to the
            // start still ends as a drop rather than a menu.
            if (!drag.moved && abs(offset.y - drag.startY) > slop) drag.moved = true
            if (drag.moved) drag.target = resolver.value(drag)
        }
    }
    val onGiven: (Boolean) -> Unit = { _ ->
        val drag: HomeDrag? = dragState.value
        dragState.value = null
        if (drag != null) {
            // An unmoved release opens the row's menu only when the row is still present and
            // hasMenu accepts it.
            if (!drag.moved) {
                val row = rowsState.value[drag.sourceKey]
                if (row != null && hasMenu(row)) menuForState.value = drag.sourceKey
            } else {
                // A block that is also a section is dropped as that folder.
                val promoteFolder: String? = (drag.payload as? HomePayload.Block)?.blockId
                    ?.takeIf { id -> vault.snap.value.sections.any { it.id == id } }
                val payload: HomePayload = promoteFolder?.let { HomePayload.Folder(it) } ?: drag.payload
                when (val dragTarget: HomeDropTarget? = drag.target) {
                    // With no target, the release changes nothing.
                    null -> Unit
                    is HomeDropTarget.BlockGap -> {
                        // This branch reads the unpromoted payload, so blocks are reordered at the
                        // gap and Folder payloads are promoted there.
                        val p: HomePayload = drag.payload
                        if (p is HomePayload.Block) {
                            val reordered: List<String>? = reorderedToGap(blocksState.value, p.blockId, dragTarget.gap)
                            // A null result leaves the sidebar order as it was.
                            if (reordered != null) vault.setSidebarBlockOrder(reordered)
                        } else if (p is HomePayload.Folder) {
                            homeHandlePromote(vault, p.id, dragTarget.gap, blocksState.value)
                        }
                    }
                    is HomeDropTarget.Insert -> homeHandleInsert(vault, payload, dragTarget)
                    is HomeDropTarget.Into -> {
                        // The destination folder is expanded before the drop; a null folderId
                        // skips expansion.
                        dragTarget.folderId?.let { state.expand(it) }
                        homeHandleDrop(vault, payload, dragTarget.folderId)
                    }
                }
            }
        }
    }
    // Cancelling discards the drag without touching the vault or the menu.
    val onCancel: () -> Unit = { dragState.value = null }
    detectLongPressLift(onLift, onMove, onGiven, onCancel)
}
