/*
 * JNA callback type that native code calls with an object handle and an updates buffer passed by
 * value, plus an out pointer and call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`updates`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
