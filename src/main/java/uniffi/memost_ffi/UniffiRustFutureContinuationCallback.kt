/*
 * Native code calls this with a data value and a poll result byte.
 */
package uniffi.memost_ffi

internal interface UniffiRustFutureContinuationCallback : com.sun.jna.Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}
