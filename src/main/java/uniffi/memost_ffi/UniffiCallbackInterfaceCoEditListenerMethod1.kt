/*
 * JNA callback type with the same handle, updates buffer, out pointer and status shape as Method0,
 * kept as its own interface type.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`updates`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
