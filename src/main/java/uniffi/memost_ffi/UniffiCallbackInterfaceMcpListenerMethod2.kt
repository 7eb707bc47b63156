/*
 * Called with a handle plus vaultId and isoDate buffers; the answer is written into
 * uniffiOutReturn.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceMcpListenerMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`vaultId`: RustBuffer.ByValue,`isoDate`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
