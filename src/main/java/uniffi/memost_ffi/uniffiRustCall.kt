/*
 * Runs a native call that declares no error type, so any failure status throws InternalException.
 */
package uniffi.memost_ffi

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}
