package kr.co.rendabex.memost.android

import uniffi.memost_ffi.vaultPeekPhrase
import uniffi.memost_ffi.vaultProbe

/** Whether [path] holds a vault, and its key phrase when it has one. */
internal fun vaultKindLookup(path: String): Pair<Boolean, String?> {
    val isVault = runCatching { vaultProbe(path).isVault }.getOrDefault(false)
    val phrase = if (isVault) runCatching { vaultPeekPhrase(path) }.getOrNull()?.takeIf { it.isNotEmpty() } else null
    return isVault to phrase
}
