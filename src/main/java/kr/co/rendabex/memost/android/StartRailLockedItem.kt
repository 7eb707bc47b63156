/*
 * Renders the locked vault entry at index in the start rail as a LockedTile. The tile counts as
 * open only on the OPEN route when the entry's path equals the current open path. Each action
 * callback is remembered against model or entry, so recompositions keep the same lambda until
 * those keys change.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import uniffi.memost_ffi.VaultEntryFfi

@Composable
fun LazyItemScope.StartRailLockedItem(
    items: List<VaultEntryFfi>,
    route: StartRoute,
    model: AppModel,
    openPath: State<String?>,
    removeTarget: MutableState<VaultEntryFfi?>,
    deleteTarget: MutableState<VaultEntryFfi?>,
    index: Int,
) {
    val locked = items[index]
    val isOpen = route == StartRoute.OPEN && locked.path == openPath.value
    val onOpen = remember(model, locked) { openLockedTileAction(model, locked) }
    val onRestore = remember(model) { restoreFromRailAction(model) }
    val onOverflowRemove = remember(locked) { askRemoveTileAction(locked, removeTarget) }
    val onOverflowDelete = remember(locked) { askDeleteTileAction(locked, deleteTarget) }
    LockedTile(
        entry = locked,
        isOpen = isOpen,
        onOpen = onOpen,
        onRestore = onRestore,
        onOverflowRemove = onOverflowRemove,
        onOverflowDelete = onOverflowDelete,
    )
}
