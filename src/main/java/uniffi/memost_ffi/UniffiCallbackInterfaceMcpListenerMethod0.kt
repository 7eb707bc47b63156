/*
 * Called with a handle and a vaultId buffer; any error is reported through the call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceMcpListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`vaultId`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
