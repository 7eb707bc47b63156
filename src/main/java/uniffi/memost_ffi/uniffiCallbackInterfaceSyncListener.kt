/*
 * Routes calls made from Rust to a Kotlin SyncListener implementation. Each nested callback object
 * looks up the listener by handle in FfiConverterTypeSyncListener.handleMap, converts its
 * arguments, and invokes the matching method. Exceptions are caught and written into the call
 * status, so they never propagate out of the callback. The vtable collects the callbacks in a
 * fixed order, and register hands it to the native library. uniffiFree drops a handle's entry from
 * the same map that the method callbacks read from.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceSyncListener {
    /**
     * The listener method takes no arguments and returns Unit, so writeReturn discards the result
     * and uniffiOutReturn is never written.
     */
    internal object vaultChanged : UniffiCallbackInterfaceSyncListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSyncListener.handleMap.get(uniffiHandle)
            // makeCall performs the invocation and writeReturn stores its result. Both run inside
            // the try below, so an exception from either one is reported through uniffiCallStatus.
            val makeCall = { -> uniffiObj.vaultChanged() }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // Unexpected error: hand the message back to Rust
                uniffiCallStatus.code = 2
                // e.toString() carries the exception's class name along with its message.
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object status : UniffiCallbackInterfaceSyncListenerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            `s`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSyncListener.handleMap.get(uniffiHandle)
            // The string argument arrives as a RustBuffer and is lifted inside makeCall, so a
            // failed lift is caught the same way as an exception from the listener itself.
            val makeCall = { -> uniffiObj.status(FfiConverterString.lift(`s`)) }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // Unexpected error: hand the message back to Rust
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object joinRequested : UniffiCallbackInterfaceSyncListenerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSyncListener.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.joinRequested() }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // Unexpected error: hand the message back to Rust
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object presenceChanged : UniffiCallbackInterfaceSyncListenerMethod3 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSyncListener.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.presenceChanged() }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // Unexpected error: hand the message back to Rust
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Later callbacks that pass this handle will no longer find the listener in the map.
            FfiConverterTypeSyncListener.handleMap.remove(handle)
        }
    }

    /**
     * The arguments are positional. Their order decides which slot each callback fills, and it
     * follows the Method0 to Method3 numbering of the interfaces above.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceSyncListener.UniffiByValue(
            vaultChanged,
            status,
            joinRequested,
            presenceChanged,
            uniffiFree,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // This object keeps holding the vtable after registration. JNA needs that reference so the
        // callback objects it points to are not garbage collected.
        lib.uniffi_memost_ffi_fn_init_callback_vtable_synclistener(vtable)
    }
}
