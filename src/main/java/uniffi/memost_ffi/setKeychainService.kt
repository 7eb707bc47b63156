package uniffi.memost_ffi

fun `setKeychainService`(`name`: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_set_keychain_service(
        FfiConverterString.lower(`name`),_status)
}
    )
}
