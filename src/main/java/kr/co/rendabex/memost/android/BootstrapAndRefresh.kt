package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

internal suspend fun bootstrapAndRefresh(model: AppModel, id: String, app: MemostApp) {
    // Bootstrap errors are ignored, and the refresh check still runs afterwards.
    runCatching { app.bootstrapIndexIfNeeded() }
    // Only refresh when the bootstrapped vault is still the active one.
    if (model._activeVaultId.value == id) model._vault.value?.refreshInBackground()
}
