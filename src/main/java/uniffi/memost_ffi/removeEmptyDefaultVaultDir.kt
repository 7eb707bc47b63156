/*
 * Passes the path to the native call; a declared error throws MemostException, and a panic throws
 * InternalException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `removeEmptyDefaultVaultDir`(`path`: kotlin.String)
    =
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_remove_empty_default_vault_dir(
        FfiConverterString.lower(`path`),_status)
}
