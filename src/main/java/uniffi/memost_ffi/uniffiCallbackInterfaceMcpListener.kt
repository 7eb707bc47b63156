/*
 * Lets native code notify and query a Kotlin listener through a table of callbacks. Each callback
 * looks up the listener by handle in FfiConverterTypeMcpListener.handleMap, lifts string
 * arguments, and calls the listener method. Only dailyNoteTitle lowers a result into the caller's
 * buffer; the other two return Unit and write nothing. Exceptions become status code 2 with the
 * exception text in the error buffer. register passes the vtable to the library, and uniffiFree
 * removes a listener's handle from the map.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer

// Contains loaded callbacks
@OptIn(kotlin.ExperimentalStdlibApi::class)
@Suppress("UNUSED_PARAMETER", "unused")
internal object uniffiCallbackInterfaceMcpListener {
    // Callback function to execute a uniffi-exported method.
    internal object vaultChanged : UniffiCallbackInterfaceMcpListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            `vaultId`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMcpListener.handleMap.get(uniffiHandle)
            // The vault id is lifted inside the lambda so that a decoding error is caught and
            // reported along with any failure of the listener.
            val makeCall = {
                uniffiObj.`vaultChanged`(
                    FfiConverterString.lift(`vaultId`),
                )
            }
            // vaultChanged returns Unit, so success is shown only by the call status left
            // untouched.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    // Callback function to execute a uniffi-exported method.
    internal object approvalRequested : UniffiCallbackInterfaceMcpListenerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMcpListener.handleMap.get(uniffiHandle)
            // approvalRequested takes no arguments; the call carries no data beyond the handle
            // that selects the listener.
            val makeCall = {
                uniffiObj.`approvalRequested`(
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    // Callback function to execute a uniffi-exported method.
    internal object dailyNoteTitle : UniffiCallbackInterfaceMcpListenerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            `vaultId`: RustBuffer.ByValue,
            `isoDate`: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMcpListener.handleMap.get(uniffiHandle)
            // Both vaultId and isoDate arrive as strings and are lifted unchanged; any date
            // parsing is left to the listener.
            val makeCall = {
                uniffiObj.`dailyNoteTitle`(
                    FfiConverterString.lift(`vaultId`),
                    FfiConverterString.lift(`isoDate`),
                )
            }
            // The title is lowered into the buffer the caller supplied and is written only if
            // dailyNoteTitle returned without throwing.
            val writeReturn = { value: kotlin.String ->
                uniffiOutReturn.setValue(FfiConverterString.lower(value))
            }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    // Callback function to free a foreign object.
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // The entry is removed, so the map stops holding the listener, and this handle should
            // not be used again.
            FfiConverterTypeMcpListener.handleMap.remove(handle)
        }
    }

    /**
     * The entries follow the vtable struct's field order, with the three listener callbacks before
     * the free callback.
     */
    internal var vtable =
    UniffiVTableCallbackInterfaceMcpListener.UniffiByValue(
        vaultChanged,
        approvalRequested,
        dailyNoteTitle,
        uniffiFree,
    )

    internal fun register(lib: UniffiLib) {
        // Passes the vtable to the native library, which reaches the listener callbacks through
        // it.
        lib.uniffi_memost_ffi_fn_init_callback_vtable_mcplistener(`vtable`)
    }
}
