package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 열린 볼트의 신원(키) 후보 지문을 읽는다. 실패는 빈 목록. */
internal suspend fun SecurityModel.loadOwnerKeyCandidates(app: MemostApp): List<String> =
    withContext(Dispatchers.IO) { runCatching { app.vaultOwnerKeyCandidates() }.getOrDefault(emptyList()) }
