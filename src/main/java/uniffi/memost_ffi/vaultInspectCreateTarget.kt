/*
 * Lowers the path, calls native code and lifts a string. Declared errors become MemostException,
 * and panics become InternalException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultInspectCreateTarget`(`path`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_inspect_create_target(
        FfiConverterString.lower(`path`),_status)
}
    )
}
