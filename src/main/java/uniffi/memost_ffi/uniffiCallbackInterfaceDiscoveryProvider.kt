/*
 * Lets native code drive a Kotlin discovery provider through a table of callbacks. Each callback
 * fetches the Kotlin object by handle from FfiConverterTypeDiscoveryProvider.handleMap, lifts any
 * arguments, and calls the matching method. It then writes the lowered result into the caller's
 * out-parameter, except for methods returning Unit, which write nothing. Exceptions are caught and
 * turned into status code 2 with the exception text as the error buffer. register passes the
 * vtable to the library, and uniffiFree drops an object's entry from the map.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer

// Contains loaded callbacks
@OptIn(kotlin.ExperimentalStdlibApi::class)
@Suppress("UNUSED_PARAMETER", "unused")
internal object uniffiCallbackInterfaceDiscoveryProvider {
    // Callback function to execute a uniffi-exported method.
    internal object advertise : UniffiCallbackInterfaceDiscoveryProviderMethod0 {
        /**
         * The port crosses as a signed Short and is lifted to an unsigned value, so ports above
         * 32767 arrive as negative Shorts and become 32768 to 65535 again after lifting.
         */
        override fun callback(
            uniffiHandle: Long,
            `deviceId`: RustBuffer.ByValue,
            `port`: Short,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeDiscoveryProvider.handleMap.get(uniffiHandle)
            // Lifting happens inside the lambda, so an error decoding deviceId is reported through
            // the status like a failure of advertise itself.
            val makeCall = {
                uniffiObj.advertise(
                    FfiConverterString.lift(`deviceId`),
                    FfiConverterUShort.lift(`port`),
                )
            }
            // advertise returns Unit, so there is nothing to lower and uniffiOutReturn is never
            // written.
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
    internal object peers : UniffiCallbackInterfaceDiscoveryProviderMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeDiscoveryProvider.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.peers(
                )
            }
            // The whole list is lowered into one buffer, and an empty list is still written as a
            // valid buffer.
            val writeReturn = { value: List<PeerAdFfi> ->
                uniffiOutReturn.setValue(FfiConverterSequenceTypePeerAdFfi.lower(value))
            }
            try {
                // The list is only written when peers returned normally, so a failure never leaves
                // a partial result in the buffer.
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    // Callback function to execute a uniffi-exported method.
    internal object stop : UniffiCallbackInterfaceDiscoveryProviderMethod2 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeDiscoveryProvider.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.stop(
                )
            }
            // stop also returns Unit, so success is signalled only by leaving the call status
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
    internal object health : UniffiCallbackInterfaceDiscoveryProviderMethod3 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeDiscoveryProvider.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.health(
                )
            }
            // The health string is lowered into a buffer the caller reads after the callback
            // returns.
            val writeReturn = { value: String ->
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
            // Removing the entry releases the map's reference; a later call with this handle would
            // no longer reach the object.
            FfiConverterTypeDiscoveryProvider.handleMap.remove(handle)
        }
    }

    /**
     * The entries follow the vtable struct's field order, with advertise, peers, stop and health
     * before the free callback.
     */
    internal var vtable =
    UniffiVTableCallbackInterfaceDiscoveryProvider.UniffiByValue(
        advertise,
        peers,
        stop,
        health,
        uniffiFree,
    )

    internal fun register(lib: UniffiLib) {
        // Passes the vtable to the native library, which reaches these callbacks through it.
        lib.uniffi_memost_ffi_fn_init_callback_vtable_discoveryprovider(`vtable`)
    }
}
