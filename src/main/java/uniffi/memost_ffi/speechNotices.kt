/*
 * Returns the string the native call yields; any failure throws InternalException.
 */
package uniffi.memost_ffi

fun `speechNotices`(): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_speech_notices(
        _status)
}
    )
}
