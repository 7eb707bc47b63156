/*
 * Lifts the native call's Boolean result; any failure status throws InternalException.
 */
package uniffi.memost_ffi

fun `speechSupported`(): kotlin.Boolean {
    return FfiConverterBoolean.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_speech_supported(
        _status)
}
    )
}
