/*
 * Removes the given entry's vault from the app model, using its vault id.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.VaultEntryFfi

private suspend fun removeVaultEntry(model: AppModel, entry: VaultEntryFfi) {
    model.removeVault(entry.vaultId)
}
