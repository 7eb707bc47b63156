package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 계정 세션을 갱신하고 성공 여부만 돌려준다. 예외는 삼킨다. */
suspend fun reconcileRefreshed(app: MemostApp, email: String): Boolean =
    try { app.accountRefresh(email); true } catch (_: Throwable) { false }
