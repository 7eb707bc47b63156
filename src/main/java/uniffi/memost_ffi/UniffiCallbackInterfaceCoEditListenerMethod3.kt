/*
 * JNA callback type that native code calls with an object handle and a role buffer passed by
 * value, plus an out pointer and call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod3 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`role`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
