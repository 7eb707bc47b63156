/*
 * JNA callback type taking service and account buffers; unlike the others, its out slot is a
 * RustBuffer, so its result is buffer data.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCredentialStoreMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`service`: RustBuffer.ByValue,`account`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
