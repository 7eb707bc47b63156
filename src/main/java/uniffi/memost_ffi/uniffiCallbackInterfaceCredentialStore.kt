/*
 * Lets native code call methods on a Kotlin credential store through a table of function objects.
 * Each nested callback looks up the Kotlin implementation by its handle in
 * FfiConverterTypeCredentialStore.handleMap, lifts the RustBuffer arguments into Kotlin strings or
 * bytes, and calls the matching method. It then lowers the result into the out-parameter the
 * caller supplied. An Exception is caught and reported through the call status, so it does not
 * propagate into native code. The vtable gathers the callbacks, and register passes it to the
 * library; uniffiFree removes handles from the same map the callbacks read.
 */
package uniffi.memost_ffi

import com.sun.jna.ptr.ByteByReference

// Contains loaded callbacks
@OptIn(kotlin.ExperimentalStdlibApi::class)
@Suppress("UNUSED_PARAMETER", "unused")
internal object uniffiCallbackInterfaceCredentialStore {
    // Callback function to execute a uniffi-exported method.
    internal object `get` : UniffiCallbackInterfaceCredentialStoreMethod0 {
        override fun callback(
            uniffiHandle: Long,
            `service`: RustBuffer.ByValue,
            `account`: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle is the key into the shared map that uniffiFree later removes from, so
            // each callback reaches the same Kotlin object until that removal.
            val uniffiObj = FfiConverterTypeCredentialStore.handleMap.get(uniffiHandle)
            // Deferring the call in a lambda means argument lifting and the method itself both run
            // inside the try below, so a bad buffer is reported like any other failure.
            val makeCall = {
                uniffiObj.get(
                    FfiConverterString.lift(`service`),
                    FfiConverterString.lift(`account`),
                )
            }
            // A null result is lowered as an absent optional, which is how a missing credential
            // differs from an empty byte array.
            val writeReturn = { value: kotlin.ByteArray? ->
                uniffiOutReturn.setValue(FfiConverterOptionalByteArray.lower(value))
            }
            try {
                // writeReturn runs only if makeCall returned, so on failure the out-return is left
                // unwritten and the status code is all the caller can read.
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                // toString gives the exception class plus its message, for example
                // "java.io.IOException: locked", lowered as a string into the error buffer.
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    // Callback function to execute a uniffi-exported method.
    internal object `set` : UniffiCallbackInterfaceCredentialStoreMethod1 {
        override fun callback(
            uniffiHandle: Long,
            `service`: RustBuffer.ByValue,
            `account`: RustBuffer.ByValue,
            `secret`: RustBuffer.ByValue,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeCredentialStore.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.set(
                    FfiConverterString.lift(`service`),
                    FfiConverterString.lift(`account`),
                    FfiConverterByteArray.lift(`secret`),
                )
            }
            // The Boolean is lowered into a single byte written through the ByteByReference the
            // caller passed.
            val writeReturn = { value: Boolean ->
                uniffiOutReturn.setValue(FfiConverterBoolean.lower(value))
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

    // Callback function to execute a uniffi-exported method.
    internal object `delete` : UniffiCallbackInterfaceCredentialStoreMethod2 {
        override fun callback(
            uniffiHandle: Long,
            `service`: RustBuffer.ByValue,
            `account`: RustBuffer.ByValue,
            uniffiOutReturn: ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeCredentialStore.handleMap.get(uniffiHandle)
            // Both keys are lifted the same way as in get, so a delete addresses the same entry a
            // get with equal strings would read.
            val makeCall = {
                uniffiObj.delete(
                    FfiConverterString.lift(`service`),
                    FfiConverterString.lift(`account`),
                )
            }
            val writeReturn = { value: Boolean ->
                uniffiOutReturn.setValue(FfiConverterBoolean.lower(value))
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
            // After removal the map no longer holds this object, so the handle must not be used
            // for further calls.
            FfiConverterTypeCredentialStore.handleMap.remove(handle)
        }
    }

    /**
     * The arguments follow the field order of the vtable struct: get, set, delete, then free.
     */
    internal var vtable =
    UniffiVTableCallbackInterfaceCredentialStore.UniffiByValue(
        `get`,
        `set`,
        `delete`,
        uniffiFree,
    )

    internal fun register(lib: UniffiLib) {
        // Hands the vtable to the native library, which calls back into these objects through it.
        lib.uniffi_memost_ffi_fn_init_callback_vtable_credentialstore(`vtable`)
    }
}
