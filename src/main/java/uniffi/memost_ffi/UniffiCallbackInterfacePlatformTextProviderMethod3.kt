/*
 * Called with a handle, a path buffer and two Int values, maxPages and maxChars; the answer is
 * written into uniffiOutReturn.
 */
package uniffi.memost_ffi

internal fun interface UniffiCallbackInterfacePlatformTextProviderMethod3 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: kotlin.Long,`path`: RustBuffer.ByValue,`maxPages`: Int,`maxChars`: Int,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
