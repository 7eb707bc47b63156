package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import uniffi.memost_ffi.VaultEntryFfi

/** The tile menu's remove entry asks to confirm removing [locked] from the list. */
internal fun askRemoveTileAction(locked: VaultEntryFfi, removeTarget: MutableState<VaultEntryFfi?>): () -> Unit =
    { removeTarget.value = locked }
