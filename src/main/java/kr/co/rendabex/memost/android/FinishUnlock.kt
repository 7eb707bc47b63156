package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Verplaatst de index naar deze vault en ververst daarna de vermelding van
 *  dit apparaat; alleen die verversing is best-effort. */
suspend fun finishUnlock(app: MemostApp, model: AppModel): Result<Unit> {
    // Not wrapped, so a relocation failure throws and the device refresh is skipped.
    app.relocateIndex(model.indexBaseDir())
    return runCatching { app.vaultRefreshThisDevice(model.deviceDisplayName, model.platformTag) }
}
