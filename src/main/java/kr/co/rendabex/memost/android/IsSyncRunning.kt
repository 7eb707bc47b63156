package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 동기화가 돌고 있는지 — 조회가 실패하면 false. */
internal fun isSyncRunning(app: MemostApp): Boolean = runCatching { app.syncIsRunning() }.getOrDefault(false)
