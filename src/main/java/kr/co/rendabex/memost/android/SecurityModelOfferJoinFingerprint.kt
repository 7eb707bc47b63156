package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 열린 볼트의 소유자 키 지문. 오류면 빈 문자열. */
internal suspend fun SecurityModel.joinFingerprintOrEmpty(app: MemostApp): String =
    withContext(Dispatchers.IO) { runCatching { app.vaultOwnerKeyFingerprint() }.getOrDefault("") }
