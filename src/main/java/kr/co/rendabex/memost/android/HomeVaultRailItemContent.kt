/*
 * Renders one vault rail tile and its context menu for the item at the given index of items. The
 * tile's highlight and drag look come from comparing the item's vaultId and railKey with the
 * caller's State holders. The menu opens only for the tile whose rail key is in menuForState. Menu
 * actions either launch suspend model calls in coroutineScope or pass the vault to callbacks and
 * target states owned by the caller. Each action first sets menuForState to null, which closes the
 * menu.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.memost_ffi.VaultEntryFfi

// Per-item content of the vault rail: a Box holding the vault tile and its
// context menu. The active / dragging / menu states are read inside the item
// so each tile tracks them on its own.
class HomeVaultRailItemContent(
    private val items: List<VaultEntryFfi>,
    private val model: AppModel,
    private val activeState: State<String?>,
    private val draggingState: MutableState<String?>,
    private val menuForState: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val onShowInfo: (VaultEntryFfi?) -> Unit,
    private val onAddVault: () -> Unit,
    private val strings: Strings,
    private val copyingState: State<String?>,
    private val removeTargetState: MutableState<VaultEntryFfi?>,
    private val deleteTargetState: MutableState<VaultEntryFfi?>,
) {
    @Composable
    internal operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or the list access throws.
        val ffi = items[i]
        // These State values are read during composition, so this tile recomposes when the active
        // or dragging vault changes.
        val isActive = ffi.vaultId == activeState.value
        val isDragging = railKey(ffi) == draggingState.value
        Box {
            RailTile(
                model, ffi, isActive, isDragging,
                onClick = { pickVaultAndUnlock(model, ffi.vaultId) },
            )
            // Context menu of the tile whose rail key is held in menuForState.
            DropdownMenu(
                expanded = menuForState.value == railKey(ffi),
                onDismissRequest = { menuForState.value = null },
            ) {
                // picker is true only for the "ready" and "needs-password" sync states.
                val picker = ffi.syncState == "ready" || ffi.syncState == "needs-password"
                // This is true for every syncState except the two picker states,
                // "needs-resubscribe" and "offboarded", so "unprovisioned" counts here. For
                // example, "offboarded" makes both flags false, and the menu then shows only
                // Delete, plus a disabled remove entry when lifecycle is "pending".
                val syncingOrFailed = !picker &&
                    ffi.syncState != "needs-resubscribe" && ffi.syncState != "offboarded"
                // picker already includes "ready", so this entry appears only for "ready" and
                // "needs-password".
                if (picker || ffi.syncState == "ready") {
                    DropdownMenuItem(
                        text = { Text(strings.menuAdd) },
                        onClick = { menuForState.value = null; onAddVault() },
                    )
                }
                if (picker || syncingOrFailed) {
                    DropdownMenuItem(
                        text = { Text(strings.syncNow) },
                        onClick = {
                            menuForState.value = null
                            coroutineScope.launch { model.syncNow(ffi.vaultId) }
                        },
                    )
                }
                // The repair and info entries also cover "needs-resubscribe", so of the named
                // states only "offboarded" lacks them.
                if (picker || syncingOrFailed || ffi.syncState == "needs-resubscribe") {
                    DropdownMenuItem(
                        text = { Text(strings.railSyncRepair) },
                        onClick = {
                            menuForState.value = null
                            coroutineScope.launch {
                                // runCatching swallows any exception from repairVault, and nothing
                                // further happens. A non-null result has its displayMsg passed to
                                // copyText.
                                runCatching { model.repairVault(ffi.vaultId) }.onSuccess { e ->
                                    e?.let { copyText(it.displayMsg) }
                                }
                            }
                        },
                    )
                    DropdownMenuItem(
                        text = { Text(strings.railInfoRestore) },
                        onClick = { menuForState.value = null; onShowInfo(ffi) },
                    )
                }
                // Removal stays listed but disabled while the vault is pending.
                if (picker || syncingOrFailed || ffi.syncState == "needs-resubscribe" ||
                    ffi.lifecycle == "pending"
                ) {
                    // A pending vault shows the blocked label with the entry disabled. Otherwise
                    // clicking it only records the vault in removeTargetState.
                    val pending = ffi.lifecycle == "pending"
                    DropdownMenuItem(
                        text = {
                            Text(
                                if (pending) strings.tileRemoveBlocked
                                else strings.tileRemoveTitle,
                            )
                        },
                        enabled = !pending,
                        onClick = {
                            menuForState.value = null
                            removeTargetState.value = ffi
                        },
                    )
                }
                // A pending vault cannot be copied.
                if ((ffi.syncState == "ready" || ffi.syncState == "needs-password" ||
                        ffi.syncState == "unprovisioned") && ffi.lifecycle != "pending"
                ) {
                    // Copy is disabled whenever copyingState holds any value, on every tile this
                    // instance renders.
                    DropdownMenuItem(
                        text = { Text(strings.menuCopy) },
                        enabled = copyingState.value == null,
                        onClick = {
                            menuForState.value = null
                            coroutineScope.launch { copyVaultFrom(model, ffi, copyingState, strings) }
                        },
                    )
                }
                // Delete is listed for every sync state and lifecycle, and it only records the
                // vault in deleteTargetState.
                DropdownMenuItem(
                    text = { Text(strings.menuDelete) },
                    onClick = { menuForState.value = null; deleteTargetState.value = ffi },
                )
            }
        }
    }
}
