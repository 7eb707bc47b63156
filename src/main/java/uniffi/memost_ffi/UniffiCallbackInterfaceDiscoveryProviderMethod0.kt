/*
 * JNA callback type with a device id buffer and a port passed as a signed Short, so 50000 arrives
 * as 50000 − 65536 = −15536.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceDiscoveryProviderMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`deviceId`: RustBuffer.ByValue,`port`: Short,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
