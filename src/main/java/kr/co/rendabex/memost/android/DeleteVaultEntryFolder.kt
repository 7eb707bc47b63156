/*
 * Deletes the folder of the given entry's vault through the app model, keyed by its vault id.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.VaultEntryFfi

private suspend fun deleteVaultEntryFolder(model: AppModel, entry: VaultEntryFfi) {
    model.deleteVaultFolder(entry.vaultId)
}
