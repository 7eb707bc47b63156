/*
 * Holds a vault's location, display settings, order, timestamps and lock flags as one mutable
 * record compared by value.
 */
package uniffi.memost_ffi

/**
 * Only iosBookmark is nullable, so every other field must be given on construction.
 */
data class VaultEntryFfi(
    var `vaultId`: kotlin.String,
    var `path`: kotlin.String,
    var `kind`: kotlin.String,
    var `iosBookmark`: kotlin.String?,
    var `name`: kotlin.String,
    var `icon`: kotlin.String,
    var `color`: kotlin.String,
    var `order`: kotlin.UInt,
    var `addedAt`: kotlin.Long,
    var `lastOpenedAt`: kotlin.Long,
    var `hasCachedPassword`: kotlin.Boolean,
    var `unlocked`: kotlin.Boolean
) {
    companion object
}
