package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Join the existing space at `folder` with the sharing password. */
suspend fun joinExisting(app: MemostApp, folder: String, sharingPassword: String) {
    // Unlike lockAll, failures are not captured here and propagate to the caller.
    app.joinExistingVault(folder, sharingPassword)
}
