package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 보안 작업을 Dispatchers.IO 안에서 실행한다. */
suspend fun SecurityModel.runSecurityAction(app: MemostApp, work: (MemostApp) -> Unit) =
    withContext(Dispatchers.IO) { work(app) }
