package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 경로의 가입 대상을 조회한다. 실패하면 빈 문자열을 돌려준다. */
suspend fun orgJoinTarget(requester: MemostApp, path: String): String =
    try { requester.vaultInspectJoinTargetForGrant(path) } catch (_: Throwable) { "" }
