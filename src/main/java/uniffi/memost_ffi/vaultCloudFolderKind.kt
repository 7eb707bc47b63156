/*
 * Sends the path to native code and lifts the returned string. A declared error throws
 * MemostException.
 */
package uniffi.memost_ffi

@Throws(MemostException::class) fun `vaultCloudFolderKind`(`path`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_vault_cloud_folder_kind(
        FfiConverterString.lower(`path`),_status)
}
    )
}
