/*
 * Passes the vault id string to native code; any failure throws InternalException.
 */
package uniffi.memost_ffi

fun `setPreferredExtractionVault`(`vaultId`: kotlin.String)
    =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_set_preferred_extraction_vault(
        FfiConverterString.lower(`vaultId`),_status)
}
