package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultInspectJoinTarget`(`path`: kotlin.String, `phrase`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_inspect_join_target(
        FfiConverterString.lower(`path`),FfiConverterString.lower(`phrase`),_status)
}
    )
}
