/*
 * Passes SpeechListener callback objects to Rust through the shared callback-interface converter.
 */
package uniffi.memost_ffi

public object FfiConverterTypeSpeechListener : FfiConverterCallbackInterface<SpeechListener>()
