package kr.co.rendabex.memost.android

import androidx.compose.runtime.State
import uniffi.memost_ffi.vaultWrapKind

/** Wrap kind of the vault at `path`, or an empty string if it can't be read. */
internal suspend fun unlockPromptSheetWrapKind(path: State<String>): String =
    runCatching { vaultWrapKind(path.value) }.getOrDefault("")
