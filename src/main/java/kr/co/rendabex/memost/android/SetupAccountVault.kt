package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 저장한 비번을 이 핸들 캐시에 → WAN 동기화 on(Pro) + 백업 on + 첫 푸시(등록 보관소 경로들).
 *  각 설정 단계의 실패는 무시한다. */
suspend fun setupAccountVault(app: MemostApp, password: String, model: AppModel, backup: Boolean) {
    // Unlike the later steps, a failure here is not caught and stops the whole setup.
    app.rememberPassword(password)
    // WAN 동기화는 Pro 자격이 있을 때만 켠다.
    if (model.proEntitled) {
        runCatching { app.setSyncWanEnabled(true) }
    }
    if (backup) {
        runCatching { app.setVaultBackupEnabled(true) }
        // The push still runs if enabling backup failed.
        runCatching {
            app.vaultBackupPush(model.registeredVaultPaths())
        }
    }
}
