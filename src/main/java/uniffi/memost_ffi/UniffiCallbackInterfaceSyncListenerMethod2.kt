/*
 * Takes only a handle, an out pointer and the call status, like the other handle-only callbacks.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSyncListenerMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
