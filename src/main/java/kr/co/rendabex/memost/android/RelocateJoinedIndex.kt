package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 합류한 핸들의 인덱스를 `app.relocateIndex(model.indexBaseDir())` 로 재배치. */
suspend fun relocateJoinedIndex(app: MemostApp, model: AppModel) {
    // The index moves under indexBaseDir, and failures are not caught here.
    app.relocateIndex(model.indexBaseDir())
}
