/*
 * Routes calls from the Rust library into a Kotlin CoEditListener. Each nested object handles one
 * listener method: it finds the Kotlin listener by the handle Rust passes, lifts the raw
 * RustBuffer arguments into Kotlin values, and calls the matching method. Failures are written
 * into the shared call-status struct instead of being thrown. The objects are gathered into one
 * vtable, and register hands that vtable to the native library. register must run before Rust can
 * call any listener through it.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer

// Binding from Rust to Kotlin
internal object uniffiCallbackInterfaceCoEditListener {
    // Put the implementation in an object so we don't pollute the top-level namespace
    internal object onUpdates : UniffiCallbackInterfaceCoEditListenerMethod0 {
        /**
         * Every method here returns nothing to Rust. For that reason uniffiOutReturn is never
         * written, and success is signalled by leaving uniffiCallStatus untouched.
         */
        override fun callback(
            uniffiHandle: Long,
            updates: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle is the key that FfiConverterTypeCoEditListener stored in handleMap for
            // this listener. The lookup sits before the try, so only exceptions thrown while
            // lifting arguments or inside the listener method become status code 2.
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            // updates is lifted as a sequence of byte arrays, so Rust can send several updates in
            // one call.
            try {
                uniffiObj.`onUpdates`(
                    FfiConverterSequenceByteArray.lift(
                        updates,
                    ),
                )
            } catch (e: Exception) {
                // Code 2 with the exception text as the error message reports the failure to Rust,
                // so no Kotlin exception propagates into native code. Only Exception is caught, so
                // an Error still escapes this handler.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * This works like onUpdates: awareness payloads also arrive as a sequence of byte arrays.
     */
    internal object onAwareness : UniffiCallbackInterfaceCoEditListenerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            updates: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onAwareness`(
                    FfiConverterSequenceByteArray.lift(
                        updates,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Unlike onUpdates and onAwareness, diff is a single byte array and not a sequence.
     */
    internal object onSyncDiff : UniffiCallbackInterfaceCoEditListenerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            diff: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onSyncDiff`(
                    FfiConverterByteArray.lift(
                        diff,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * role arrives as one string buffer and is decoded with FfiConverterString before the listener
     * sees it.
     */
    internal object onRole : UniffiCallbackInterfaceCoEditListenerMethod3 {
        override fun callback(
            uniffiHandle: Long,
            role: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onRole`(
                    FfiConverterString.lift(
                        role,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * json is passed to the listener as a plain string. It is not parsed here.
     */
    internal object onApply : UniffiCallbackInterfaceCoEditListenerMethod4 {
        override fun callback(
            uniffiHandle: Long,
            json: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onApply`(
                    FfiConverterString.lift(
                        json,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * The only callback with two payload buffers. They are lifted in parameter order, first state
     * and then lineage, and passed to onRebind in that order.
     */
    internal object onRebind : UniffiCallbackInterfaceCoEditListenerMethod5 {
        override fun callback(
            uniffiHandle: Long,
            state: RustBuffer.ByValue,
            lineage: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onRebind`(
                    FfiConverterByteArray.lift(
                        state,
                    ),
                    FfiConverterByteArray.lift(
                        lineage,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * The participant data is forwarded as an undecoded JSON string, the same way as in onApply.
     */
    internal object onParticipants : UniffiCallbackInterfaceCoEditListenerMethod6 {
        override fun callback(
            uniffiHandle: Long,
            json: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onParticipants`(
                    FfiConverterString.lift(
                        json,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * This call carries no payload, so the signature has only the handle, the return pointer and
     * the status.
     */
    internal object onSaveNow : UniffiCallbackInterfaceCoEditListenerMethod7 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onSaveNow`()
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * reason is decoded as a string and passed through unchanged.
     */
    internal object onClosedClassic : UniffiCallbackInterfaceCoEditListenerMethod8 {
        override fun callback(
            uniffiHandle: Long,
            reason: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj =
                FfiConverterTypeCoEditListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`onClosedClassic`(
                    FfiConverterString.lift(
                        reason,
                    ),
                )
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Rust calls this when it drops its last reference to a listener. Removing the entry from
     * handleMap lets the Kotlin object be collected, and any later call that uses the same handle
     * will fail at the lookup.
     */
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCoEditListener.handleMap.remove(handle)
        }
    }

    /**
     * The argument order sets the slot of each callback: Method0 through Method8 come first,
     * followed by the free callback. Keeping the vtable in this object keeps the structure and its
     * callback objects reachable while native code holds pointers to them.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceCoEditListener.UniffiByValue(
            onUpdates,
            onAwareness,
            onSyncDiff,
            onRole,
            onApply,
            onRebind,
            onParticipants,
            onSaveNow,
            onClosedClassic,
            uniffiFree,
        )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        // The native side receives the whole vtable in one call. After this, Rust can call any
        // CoEditListener whose handle is in handleMap.
        lib.uniffi_memost_ffi_fn_init_callback_vtable_coeditlistener(vtable)
    }
}
