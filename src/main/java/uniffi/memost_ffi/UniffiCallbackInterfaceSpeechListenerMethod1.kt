/*
 * Called with a handle, a text buffer, startMs and endMs as Longs, and a speaker buffer.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSpeechListenerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`text`: RustBuffer.ByValue,`startMs`: Long,`endMs`: Long,`speaker`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
