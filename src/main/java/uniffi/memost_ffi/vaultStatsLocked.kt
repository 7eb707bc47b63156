/*
 * Lifts a LockedVaultStats from the native call on the path. Declared errors throw
 * MemostException, and panics throw InternalException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultStatsLocked`(`path`: kotlin.String): LockedVaultStats {
    return FfiConverterTypeLockedVaultStats.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_stats_locked(
        FfiConverterString.lower(`path`),_status)
}
    )
}
