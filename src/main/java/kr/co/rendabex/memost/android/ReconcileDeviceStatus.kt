package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 계정의 현재 기기 상태. 실패하면 빈 문자열을 돌려준다. */
suspend fun reconcileDeviceStatus(app: MemostApp, email: String): String =
    try { app.accountDeviceStatus(email) } catch (_: Throwable) { "" }
