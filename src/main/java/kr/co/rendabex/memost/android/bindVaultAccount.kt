package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Binds the vault [vaultId] to [account]. */
fun bindVaultAccount(app: MemostApp, vaultId: String, account: String): Result<Unit> =
    runCatching {
        // Any exception from the call becomes a failed Result instead of propagating.
        app.vaultSetAccount(vaultId, account)
    }
