package uniffi.memost_ffi

@Throws(MemostException::class) fun `mcpRegisteredBridge`(`configPath`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_mcp_registered_bridge(
        FfiConverterString.lower(`configPath`),_status)
}
    )
}
