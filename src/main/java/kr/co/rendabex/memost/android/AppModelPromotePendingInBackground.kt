package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.vaultWrapKind

/** pending을 레지스트리에 편입한다. */
internal suspend fun AppModel.adoptPending(id: String, app: MemostApp): Result<Unit> =
    runCatching {
        // Adopt failures come back as a failed Result instead of being thrown.
        vaults.adopt(id, app)
    }

/** 인덱스를 indexBaseDir() 밑으로 옮긴다. */
internal suspend fun AppModel.relocatePendingIndex(app: MemostApp) {
    // This is not wrapped in runCatching, so relocation errors propagate to the caller.
    app.relocateIndex(indexBaseDir())
}

/** 보관함의 래핑 종류를 읽는다(실패 시 빈 문자열). */
internal suspend fun pendingWrapKind(path: String): String =
    runCatching { vaultWrapKind(path) }.getOrDefault("")

/** 열린 pending의 볼트 식별자를 읽는다(실패 시 null). */
internal suspend fun pendingVaultId(app: MemostApp): String? =
    runCatching { app.vaultId() }.getOrNull()
