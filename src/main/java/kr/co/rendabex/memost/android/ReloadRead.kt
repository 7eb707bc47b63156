package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** The reads behind a reload, done as one batch: the accounts info plus
 * each vault's non-empty account and effective account.
 * `Triple(info, accounts, effective)`; null = one of the reads threw. */
internal suspend fun readForReload(
    app: MemostApp,
    ids: List<String>
): Triple<AccountsInfo, Map<String, String>, Map<String, String>>? =
    runCatching {
        val info = AccountsInfo.decode(app.accountsJson())
        // One throwing vault lookup fails the whole batch, unlike effectiveAccounts, which only
        // drops that entry.
        val accounts = ids.associateWith { app.vaultAccount(it) }.filterValues { it.isNotEmpty() }
        // Empty means no account, so those vaults are absent from the map.
        val effective = ids.associateWith { app.vaultEffectiveAccount(it) }.filterValues { it.isNotEmpty() }
        Triple(info, accounts, effective)
    }.getOrNull()
