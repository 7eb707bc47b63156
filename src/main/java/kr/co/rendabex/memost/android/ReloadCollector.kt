package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.FlowCollector
import uniffi.memost_ffi.VaultEntryFfi

/** Reloads the model whenever the vault entry Flow emits. */
class ReloadCollector(private val model: AccountsModel) : FlowCollector<List<VaultEntryFfi>> {
    /**
     * The emitted list is never read; each emission only triggers reload().
     */
    override suspend fun emit(value: List<VaultEntryFfi>) {
        model.reload()
    }
}
