package uniffi.memost_ffi

fun `setUserHome`(`path`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_set_user_home(
        FfiConverterString.lower(`path`),_status)
}
    )
}
