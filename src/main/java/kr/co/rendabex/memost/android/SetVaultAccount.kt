package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 보관함을 계정(`email`)에 묶는다 — 저장소 쓰기라 IO 로 디스패치한다. */
internal suspend fun setVaultAccount(app: MemostApp, id: String, email: String) = withContext(Dispatchers.IO) {
    // Not wrapped in runCatching, so a bridge failure reaches the caller.
    app.vaultSetAccount(id, email)
}
