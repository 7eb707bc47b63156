package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.SyncActivityFfi

/** 동기화 활동을 읽는다. 실패하면 null. */
internal suspend fun readSyncActivityNext(app: MemostApp): SyncActivityFfi? =
    runCatching { app.syncActivity() }.getOrNull()
