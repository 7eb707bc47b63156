package uniffi.memost_ffi

fun `semanticNotices`(): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_semantic_notices(
        _status)
}
    )
}
