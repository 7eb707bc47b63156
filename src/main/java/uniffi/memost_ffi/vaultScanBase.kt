/*
 * Sends the base string to native code and lifts a list of FoundVaultFfi. Declared errors throw
 * MemostException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultScanBase`(`base`: kotlin.String): List<FoundVaultFfi> {
    return FfiConverterSequenceTypeFoundVaultFfi.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_scan_base(
        FfiConverterString.lower(`base`),_status)
}
    )
}
