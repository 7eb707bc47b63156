/*
 * Lowers the store and hands it to the native library; any failure status throws
 * InternalException.
 */
package uniffi.memost_ffi

fun `installCredentialStore`(`store`: CredentialStore)
    =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_install_credential_store(
        FfiConverterTypeCredentialStore.lower(`store`),_status)
}
