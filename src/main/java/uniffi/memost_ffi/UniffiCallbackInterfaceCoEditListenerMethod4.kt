/*
 * JNA callback type that native code calls with an object handle and a json buffer passed by
 * value, plus an out pointer and call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod4 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`json`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
