package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.vaultWrapKind

/** 볼트 파일의 wrap 종류를 안전하게 읽는다. 실패는 빈 문자열로 흡수한다. */
internal suspend fun SecurityModel.wrapKindOrEmpty(path: String): String =
    withContext(Dispatchers.IO) { runCatching { vaultWrapKind(path) }.getOrDefault("") }
