package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * Binds the prompt's account to each of the prompt's vaults that has no account yet.
 *
 * Only **unset** vaults are bound; a vault already bound to an account is left untouched.
 */
suspend fun AccountsModel.bindUnlinkedSpaces(prompt: BindPrompt, app: MemostApp) {
    for (id in prompt.ids) {
        val state = vaultAccountState(id)
        // Each vault is checked right before binding; already-bound vaults get no write.
        if (state != VaultAccountState.Unset) continue
        // The call runs on IO, and a failed bind does not stop the remaining vaults.
        withContext(Dispatchers.IO) { bindVaultAccount(app, id, prompt.email) }
    }
}
