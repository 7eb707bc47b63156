/*
 * JNA callback type with a handle and a json buffer, the same shape as Method4 but its own
 * interface type.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod6 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`json`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
