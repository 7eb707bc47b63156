/*
 * Looks up each vault id's effective account, keeping only ids whose lookup succeeds with a
 * non-empty account.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

internal suspend fun effectiveAccounts(ids: List<String>, app: MemostApp): Map<String, String> =
    ids.associateWith { runCatching { app.vaultEffectiveAccount(it) }.getOrDefault("") }
        .filterValues { it.isNotEmpty() }
