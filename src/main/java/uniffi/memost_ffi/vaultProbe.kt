/*
 * Sends the path to native code and lifts the reply into a VaultProbe. Declared errors throw
 * MemostException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultProbe`(`path`: kotlin.String): VaultProbe {
    return FfiConverterTypeVaultProbe.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_probe(
        FfiConverterString.lower(`path`),_status)
}
    )
}
