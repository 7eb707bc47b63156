/*
 * Returns the string lifted from the native call's buffer; any failure status throws
 * InternalException.
 */
package uniffi.memost_ffi

fun `attachmentTextNotices`(): kotlin.String {
    return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_attachment_text_notices(
        _status)
}
    )
}
