/*
 * Passes the path through to native code and returns its string. Declared errors throw
 * MemostException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultPeekPhrase`(`path`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_peek_phrase(
        FfiConverterString.lower(`path`),_status)
}
    )
}
