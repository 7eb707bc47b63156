package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 가입 요청에 서명해 응답한다. 승인 시에만 비밀번호를 넘기고, 거절이면 빈 문자열. */
internal suspend fun SecurityModel.respondToJoinRequest(
    app: MemostApp,
    reqId: String,
    approve: Boolean,
    password: String,
): Unit = withContext(Dispatchers.IO) {
    // A decline never sends the typed password. Unlike sibling helpers, errors here reach the
    // caller.
    app.joinRequestRespondSigned(reqId, approve, if (approve) password else "")
}
