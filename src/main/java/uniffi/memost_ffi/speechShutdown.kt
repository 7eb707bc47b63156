package uniffi.memost_ffi

fun `speechShutdown`()
    =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_speech_shutdown(
        _status)
}
