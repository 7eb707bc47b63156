/*
 * Called with a handle and a state buffer; the out value goes through a raw pointer.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSpeechListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`state`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
