/*
 * Native code calls this with an object handle; the result is written into uniffiOutReturn.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceDiscoveryProviderMethod3 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
