package uniffi.memost_ffi

// Runs one FFI call with a fresh call status, then checks that status with the given handler.
internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U
): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    // The status is checked only after the callback returns. On error the handler throws and the
    // returned value is discarded.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}
