/*
 * JNA callback type taking only the handle, with a RustBuffer out slot for its result.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceDiscoveryProviderMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
