package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 열린 볼트의 마이그레이션 필요 여부를 안전하게 읽는다. 실패는 빈 문자열로 흡수한다. */
internal suspend fun SecurityModel.migrateOpenVaultOrEmpty(app: MemostApp): String =
    withContext(Dispatchers.IO) { runCatching { app.securityMigrateOpenVault() }.getOrDefault("") }
