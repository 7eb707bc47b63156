package kr.co.rendabex.memost.android

import uniffi.memost_ffi.vaultWrapKind

/** Whether the vault at [path] is wrapped with this device's key and [vaultId] is one of them. */
internal fun deviceUnlockAvailableForVaultAt(path: String, vaultId: String): Boolean =
    vaultId.isNotEmpty() && runCatching { vaultWrapKind(path) }.getOrDefault("") == "device"
