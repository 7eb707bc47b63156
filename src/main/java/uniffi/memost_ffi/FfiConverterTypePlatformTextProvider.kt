/*
 * Converts PlatformTextProvider callbacks through the generic callback-interface converter and
 * adds no behaviour of its own.
 */
package uniffi.memost_ffi

public object FfiConverterTypePlatformTextProvider: FfiConverterCallbackInterface<PlatformTextProvider>()
