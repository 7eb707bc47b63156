package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 조직 가입 요청 상태를 묻는다. 조회에 실패하면 "failed"를 돌려준다. */
fun orgJoinState(requester: MemostApp): String = try { requester.joinStatus().state } catch (_: Throwable) { "failed" }
