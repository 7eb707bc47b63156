/*
 * Called with a handle and one buffer argument s, plus the call status.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfaceSyncListenerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`s`: RustBuffer.ByValue,`uniffiOutReturn`: com.sun.jna.Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
