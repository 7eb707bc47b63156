package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.VaultPathFfi
import uniffi.memost_ffi.vaultWrapKind

/**
 * 기기 저장(device) wrap 볼트의 vault-id 집합을 구한다. 항목을 먼저 wrap 종류 기준으로
 * 필터한 뒤(읽기 실패는 빈 문자열로 취급) vault-id만 뽑아 집합으로 만든다.
 */
internal suspend fun SecurityModel.deviceVaultIds(paths: List<VaultPathFfi>): Set<String> =
    withContext(Dispatchers.IO) {
        // Only an exact "device" match is kept; an unreadable path is skipped instead of failing
        // the whole set.
        val devicePaths = paths.filter { runCatching { vaultWrapKind(it.path) }.getOrDefault("") == "device" }
        // Paths sharing a vault-id collapse into one entry.
        devicePaths.map { it.vaultId }.toSet()
    }
