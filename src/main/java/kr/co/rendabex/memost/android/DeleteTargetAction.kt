package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import uniffi.memost_ffi.VaultEntryFfi

/** Closes the menu and asks to confirm deleting [entry] and its folder. */
internal class DeleteTargetAction(
    private val entry: VaultEntryFfi,
    private val menuFor: MutableState<String?>,
    private val deleteTarget: MutableState<VaultEntryFfi?>,
) : () -> Unit {
    override fun invoke() {
        menuFor.value = null
        deleteTarget.value = entry
    }
}
