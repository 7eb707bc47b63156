package kr.co.rendabex.memost.android

import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.vaultPeekPhrase

/** 구성원 볼트들의 phrase를 vault_id→정규화된 phrase로 모은다.
 *  읽기 실패(예외/null)인 볼트는 건너뛴다. */
suspend fun reconcileMemberVaultsPhraseById(rows: List<VaultEntryFfi>): Map<String, String> =
    rows.mapNotNull { ffi ->
        runCatching { vaultPeekPhrase(ffi.path) }.getOrNull()
            ?.let { ffi.vaultId to OrgInfo.normalizedPhrase(it) }
    }.toMap()
