package kr.co.rendabex.memost.android

import uniffi.memost_ffi.FoundVaultFfi

/** Opens a found vault with [password], or through the device when none is given. */
suspend fun AppModel.open(v: FoundVaultFfi, password: String? = null, remember: Boolean = false): OpenOutcome =
    runCatching { if (password == null) unlockWithDevice(v.path) else unlock(v.path, password, remember) }
        .fold({ OpenOutcome.Opened }, { OpenOutcome.Failed(it) })
