package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import uniffi.memost_ffi.VaultEntryFfi

/** The start screen's rail: the registered (locked) vaults and the restores waiting for a password. */
@Composable
fun StartRail(model: AppModel, route: StartRoute) {
    val s = LocalStrings.current
    val registry by model.registry.collectAsState()
    val pending by model.pendingRestores.collectAsState()
    val openPath = model.lockScreenPath.collectAsState()
    val removeTarget = remember { mutableStateOf<VaultEntryFfi?>(null) }
    val deleteTarget = remember { mutableStateOf<VaultEntryFfi?>(null) }
    if (registry.isEmpty() && pending.isEmpty()) return
    val locked = remember(registry) { registry.sortedWith(StartRailOrderComparator()) }
    LazyRow(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(locked.size, StartRailItemKey(::railKey, locked), StartRailItemContentType(StartRailNoContentType, locked)) { i ->
            StartRailLockedItem(locked, route, model, openPath, removeTarget, deleteTarget, i)
        }
        items(pending.size, StartRailItemKey({ "restore:" + it.vaultId }, pending)) { i ->
            StartRailPlaceholderItem(pending, model, i)
        }
    }
    val unnamed = s["sidebar.vault_unnamed"]
    removeTarget.value?.let { entry ->
        ConfirmDialog(
            s["sidebar.vault_remove"],
            s.fmt("settings.vaultinfo_remove_confirm", "name" to StartRules.displayName(entry, unnamed)),
            s["settings.vaultinfo_remove_button"],
            { removeTarget.value = null },
            true,
            { model.viewModelScope.launch { model.removeVault(entry.vaultId) } },
        )
    }
    deleteTarget.value?.let { entry ->
        ConfirmDialog(
            s["sidebar.vault_delete_folder"],
            s.fmt("sidebar.vault_delete_folder_confirm", "name" to StartRules.displayName(entry, unnamed)),
            s["common.delete"],
            { deleteTarget.value = null },
            true,
            { model.viewModelScope.launch { model.deleteVaultFolder(entry.vaultId) } },
        )
    }
}
