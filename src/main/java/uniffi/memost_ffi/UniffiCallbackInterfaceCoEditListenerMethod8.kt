/*
 * JNA callback type that native code calls with an object handle and a reason buffer passed by
 * value, plus an out pointer and call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod8 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`reason`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
