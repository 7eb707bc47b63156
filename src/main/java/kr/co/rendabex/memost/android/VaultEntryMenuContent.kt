/*
 * Builds the dropdown rows for one vault entry. Info and Delete appear only when the entry's vault
 * id is non-empty, while Add and Remove always appear. Each row's click handler is its own action
 * object. Every action except Add receives the entry. Add, Remove and Delete also receive the
 * shared menuFor state, and Remove and Delete also get the target state they are given.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.VaultEntryFfi

/** Menu items for a vault entry; remove and delete are disabled while a copy is running. */
@Composable
internal fun ColumnScope.VaultEntryMenuContent(
    entry: VaultEntryFfi,
    scope: CoroutineScope,
    model: AppModel,
    onShowInfo: (String) -> Unit,
    onAddVault: () -> Unit,
    strings: Strings,
    menuFor: MutableState<String?>,
    copying: State<Int>,
    removeTarget: MutableState<VaultEntryFfi?>,
    deleteTarget: MutableState<VaultEntryFfi?>,
) {
    if (entry.vaultId.isNotEmpty()) {
        DropdownMenuItem(text = { InfoItemLabel(strings) }, onClick = ShowInfoAction(scope, model, menuFor, entry, onShowInfo))
    }
    DropdownMenuItem(text = { AddItemLabel(strings) }, onClick = AddVaultAction(onAddVault, menuFor))
    val entryId = entry.vaultId
    // copying is read as a count, so any non-zero value, such as 1 or 3, counts as busy. Reading
    // it during composition also recomposes these rows when it changes.
    val copyBusy = copying.value != 0
    DropdownMenuItem(text = { RemoveItemLabel(strings) }, onClick = RemoveTargetAction(entry, menuFor, removeTarget), enabled = !copyBusy)
    // An entry with an empty vault id can still be removed, but it never offers Delete.
    if (entryId.isNotEmpty()) {
        val deleteBusy = copying.value != 0
        DropdownMenuItem(text = { DeleteItemLabel(strings) }, onClick = DeleteTargetAction(entry, menuFor, deleteTarget), enabled = !deleteBusy)
    }
}
