/*
 * Native code calls this with a handle it has finished with.
 */
package uniffi.memost_ffi

internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    fun callback(`handle`: Long)
}
