package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 이 계정(`email`)에 묶인 보관함들 — 보관함별 조회 실패는 그 보관함만 뺀다. */
internal fun vaultIdsBoundTo(ids: List<String>, email: String, app: MemostApp): List<String> = ids.filter { runCatching { app.vaultAccount(it) }.getOrDefault("") == email }
