/*
 * JNA callback type taking two by-value buffers, state and then lineage, after the handle,
 * followed by the out pointer and call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCoEditListenerMethod5 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`state`: RustBuffer.ByValue,`lineage`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
