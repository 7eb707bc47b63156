/*
 * Exposes a Kotlin PlatformTextProvider to Rust as a table of callbacks, with one object per
 * interface method plus a release hook. Each callback looks up the Kotlin object by the handle
 * Rust passes, lifts any arguments from their FFI form, calls the method, and lowers the result
 * into the out-parameter Rust supplied. An Exception thrown during the call or while lowering the
 * result becomes call status 2, with the exception text as the error buffer. register hands the
 * assembled vtable to the native library, which is how Rust gets these entry points.
 */
package uniffi.memost_ffi

import com.sun.jna.ptr.ByteByReference

internal object uniffiCallbackInterfacePlatformTextProvider {
    internal object engine : UniffiCallbackInterfacePlatformTextProviderMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup happens before the try block, so only the method call and the lowering of
            // its result fall under the error handling below.
            val uniffiObj = FfiConverterTypePlatformTextProvider.handleMap.get(uniffiHandle)
            // The call and the result write are separate lambdas so that the try below wraps both:
            // a failure while lowering the string is reported the same way as one thrown by
            // engine().
            val makeCall = { uniffiObj.engine() }
            val uniffiHandleSuccess = { returnValue: String ->
                uniffiOutReturn.setValue(FfiConverterString.lower(returnValue))
                Unit
            }
            try {
                // On success the result goes only into uniffiOutReturn, and uniffiCallStatus is
                // left as Rust set it.
                uniffiHandleSuccess(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                // e.toString() gives the class name plus the message, so an IOException with
                // message "no file" reaches Rust as "java.io.IOException: no file".
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object handlesPdf : UniffiCallbackInterfacePlatformTextProviderMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: ByteByReference, uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformTextProvider.handleMap.get(uniffiHandle)
            val makeCall = { uniffiObj.handlesPdf() }
            // The Boolean is lowered to a byte and stored through the JNA byte reference that Rust
            // passed as the out-parameter.
            val uniffiHandleSuccess = { returnValue: Boolean ->
                uniffiOutReturn.setValue(FfiConverterBoolean.lower(returnValue))
                Unit
            }
            try {
                uniffiHandleSuccess(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object ocrImage : UniffiCallbackInterfacePlatformTextProviderMethod2 {
        override fun callback(
            uniffiHandle: Long,
            path: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformTextProvider.handleMap.get(uniffiHandle)
            // path arrives as a buffer and is lifted to a Kotlin String inside the lambda, so a
            // bad buffer is also caught by the try; the PlatformTextResult is lowered into a
            // RustBuffer rather than a primitive.
            val makeCall = { uniffiObj.ocrImage(FfiConverterString.lift(path)) }
            val uniffiHandleSuccess = { returnValue: PlatformTextResult ->
                uniffiOutReturn.setValue(FfiConverterTypePlatformTextResult.lower(returnValue))
                Unit
            }
            try {
                uniffiHandleSuccess(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object pdfText : UniffiCallbackInterfacePlatformTextProviderMethod3 {
        override fun callback(
            uniffiHandle: Long,
            path: RustBuffer.ByValue,
            maxPages: Int,
            maxChars: Int,
            uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformTextProvider.handleMap.get(uniffiHandle)
            // Each argument goes through its own converter in order before pdfText runs: path
            // through FfiConverterString, maxPages and maxChars through FfiConverterUInt.
            val makeCall = { uniffiObj.pdfText(FfiConverterString.lift(path),FfiConverterUInt.lift(maxPages),FfiConverterUInt.lift(maxChars)) }
            val uniffiHandleSuccess = { returnValue: PlatformTextResult ->
                uniffiOutReturn.setValue(FfiConverterTypePlatformTextResult.lower(returnValue))
                Unit
            }
            try {
                uniffiHandleSuccess(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Rust reaches this through the vtable's free slot when it releases a handle; the
            // entry is removed from the same map that every callback above reads from.
            FfiConverterTypePlatformTextProvider.handleMap.remove(handle)
        }
    }

    /**
     * The constructor arguments are positional and follow the Method0 to Method3 numbering of the
     * slot types, with uniffiFree last, so each object must sit in the slot whose type it
     * implements.
     */
    internal var vtable =
        UniffiVTableCallbackInterfacePlatformTextProvider.UniffiByValue(
            engine,
            handlesPdf,
            ocrImage,
            pdfText,
            uniffiFree,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_memost_ffi_fn_init_callback_vtable_platformtextprovider(vtable)
    }
}
