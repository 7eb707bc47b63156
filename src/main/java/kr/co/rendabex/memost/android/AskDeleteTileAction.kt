package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import uniffi.memost_ffi.VaultEntryFfi

/** The tile menu's delete entry asks to confirm deleting [locked] and its folder. */
internal fun askDeleteTileAction(locked: VaultEntryFfi, deleteTarget: MutableState<VaultEntryFfi?>): () -> Unit =
    { deleteTarget.value = locked }
