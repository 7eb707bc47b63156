/*
 * Lowers the flag and passes it to the native call; any failure throws InternalException.
 */
package uniffi.memost_ffi

fun `setBackgroundExtractionPaused`(`paused`: kotlin.Boolean)
    =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_func_set_background_extraction_paused(
        FfiConverterBoolean.lower(`paused`),_status)
}
