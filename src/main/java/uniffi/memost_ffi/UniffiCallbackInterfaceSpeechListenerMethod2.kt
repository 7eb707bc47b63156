/*
 * Called with a handle and a changes buffer; any error goes back through the call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSpeechListenerMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`changes`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
