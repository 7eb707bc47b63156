package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Point the sidecar index at this vault's index base directory. */
suspend fun relocateIndexForVault(app: MemostApp, model: AppModel) =
    app.relocateIndex(model.indexBaseDir())
