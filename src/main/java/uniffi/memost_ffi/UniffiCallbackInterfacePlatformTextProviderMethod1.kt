/*
 * Called with a handle; it answers with a single byte through a ByteByReference.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfacePlatformTextProviderMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`uniffiOutReturn`: com.sun.jna.ptr.ByteByReference,uniffiCallStatus: UniffiRustCallStatus,
    )
}
