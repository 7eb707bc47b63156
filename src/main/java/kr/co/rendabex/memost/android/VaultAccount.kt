package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 보관함에 묶인 계정 — 조회가 실패하면 빈 문자열. */
internal fun vaultAccount(app: MemostApp, id: String): String = runCatching { app.vaultAccount(id) }.getOrDefault("")
