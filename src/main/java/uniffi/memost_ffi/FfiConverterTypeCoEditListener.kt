/*
 * Maps CoEditListener implementations to native callback handles through the shared base
 * converter.
 */
package uniffi.memost_ffi

public object FfiConverterTypeCoEditListener: FfiConverterCallbackInterface<CoEditListener>()
