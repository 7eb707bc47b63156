package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/**
 * 새 로컬 금고 핸들의 인덱스를 indexBaseDir 로 재배치한다.
 */
suspend fun relocateLocalIndex(handle: MemostApp, model: AppModel) {
    // The index moves under indexBaseDir, and failures are not caught here.
    handle.relocateIndex(model.indexBaseDir())
}
