/*
 * Makes a native call on the path and lifts the result to a string. Declared errors throw
 * MemostException, and panics throw InternalException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultRoleLocked`(`path`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_role_locked(
        FfiConverterString.lower(`path`),_status)
}
    )
}
