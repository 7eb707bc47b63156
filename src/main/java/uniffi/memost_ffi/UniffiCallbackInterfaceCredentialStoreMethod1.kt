/*
 * JNA callback type taking service, account and secret buffers, with a ByteByReference out slot
 * that holds a single byte.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceCredentialStoreMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`service`: RustBuffer.ByValue,`account`: RustBuffer.ByValue,`secret`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.ptr.ByteByReference,uniffiCallStatus: UniffiRustCallStatus,
    )
}
