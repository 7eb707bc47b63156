package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 싱크 후 볼트 상태를 다시 읽는다: (조직 볼트 여부, 실효 계정).
 *  실패하면 각각 false, 빈 문자열. */
suspend fun refreshAfterSyncVault(app: MemostApp, vaultId: String): Pair<Boolean, String> {
    // Separate try blocks, so one failed lookup still keeps the other result.
    val isOrgVault = try { app.isOrgVault(vaultId) } catch (_: Throwable) { false }
    val account = try { app.vaultEffectiveAccount(vaultId) } catch (_: Throwable) { "" }
    return isOrgVault to account
}
