/*
 * JNA callback type taking only the handle, with a Pointer out slot and the call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceDiscoveryProviderMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
