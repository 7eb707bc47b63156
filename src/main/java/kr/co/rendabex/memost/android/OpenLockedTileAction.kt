package kr.co.rendabex.memost.android

import uniffi.memost_ffi.VaultEntryFfi

/** Tapping a locked tile moves the lock screen to that vault. */
internal fun openLockedTileAction(model: AppModel, locked: VaultEntryFfi): () -> Unit = { model.retargetLockScreen(locked) }
