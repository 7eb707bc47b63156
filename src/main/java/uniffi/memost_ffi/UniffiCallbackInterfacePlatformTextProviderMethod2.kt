/*
 * Called with a handle and a path buffer; the answer is written into uniffiOutReturn.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfacePlatformTextProviderMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`path`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
