/*
 * Called with a handle and a message buffer; any failure is reported in the call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSpeechListenerMethod4 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`message`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
