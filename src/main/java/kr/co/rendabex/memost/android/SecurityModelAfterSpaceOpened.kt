package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * 사용자가 입력한 space 비번을 볼트에 적용한다([MemostApp.vaultAdoptSpacePassword]).
 * 예외는 새지 않고 실패 [Result]로 돌려준다. 성공/실패 처리는 호출부가 한다.
 */
internal suspend fun SecurityModel.adoptSpacePassword(
    app: MemostApp,
    typedPassword: String,
): Result<Unit> = withContext(Dispatchers.IO) {
    // Any throw from the FFI call becomes a failed Result, so the caller only sees success or
    // failure.
    runCatching { app.vaultAdoptSpacePassword(typedPassword) }
}
