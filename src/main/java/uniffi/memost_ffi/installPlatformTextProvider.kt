package uniffi.memost_ffi

fun `installPlatformTextProvider`(`p`: PlatformTextProvider)
    =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_install_platform_text_provider(
        FfiConverterTypePlatformTextProvider.lower(`p`),_status)
}
