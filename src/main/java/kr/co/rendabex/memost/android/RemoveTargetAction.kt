package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import uniffi.memost_ffi.VaultEntryFfi

/** Closes the menu and asks to confirm removing [entry] from the list. */
internal class RemoveTargetAction(
    private val entry: VaultEntryFfi,
    private val menuFor: MutableState<String?>,
    private val removeTarget: MutableState<VaultEntryFfi?>,
) : () -> Unit {
    override fun invoke() {
        menuFor.value = null
        removeTarget.value = entry
    }
}
