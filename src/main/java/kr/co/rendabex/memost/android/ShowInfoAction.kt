package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.memost_ffi.VaultEntryFfi

/** Closes the menu and shows the info page of [entry] once its registry entry is fresh. */
internal class ShowInfoAction(
    private val scope: CoroutineScope,
    private val model: AppModel,
    private val menuFor: MutableState<String?>,
    private val entry: VaultEntryFfi,
    private val onShowInfo: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        menuFor.value = null
        scope.launch {
            model.reloadRegistry()
            onShowInfo(entry.vaultId)
        }
    }
}
