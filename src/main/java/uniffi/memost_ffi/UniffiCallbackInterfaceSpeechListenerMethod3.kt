/*
 * Called with a handle and an Int count; the out value is a raw pointer.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSpeechListenerMethod3 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`count`: Int,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
