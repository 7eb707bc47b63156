/*
 * Bridges Rust calls into a Kotlin SpeechListener, with one nested object per entry point. Each
 * object finds the listener by handle, lifts the arguments, and invokes the matching notification
 * method. None of the notifications return a value, so the success handlers do nothing and the
 * uniffiOutReturn pointer is never written. An Exception from the listener or from lifting an
 * argument becomes call status 2 with the exception text. The objects are gathered into one vtable
 * in method-index order, and register hands it to the native library; uniffiFree removes a
 * handle's entry when Rust releases it.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceSpeechListener {
    internal object onError : UniffiCallbackInterfaceSpeechListenerMethod4 {
        override fun callback(
            uniffiHandle: Long,
            message: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The listener is looked up on every call rather than cached, so each notification
            // reaches whatever object the handle maps to at that moment.
            val uniffiObj = FfiConverterTypeSpeechListener.handleMap.get(uniffiHandle)
            val makeCall = { uniffiObj.onError(FfiConverterString.lift(message)) }
            // onError returns Unit, so nothing is written back, and Rust learns the outcome only
            // through uniffiCallStatus.
            val uniffiHandleSuccess = { _: Unit ->
            }
            try {
                uniffiHandleSuccess(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error
                uniffiCallStatus.code = 2
                // An exception thrown while handling an error notification is itself sent back to
                // Rust as text, for example "java.lang.IllegalStateException: closed".
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object onFinished : UniffiCallbackInterfaceSpeechListenerMethod5 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpeechListener.handleMap.get(uniffiHandle)
            // onFinished takes no arguments beyond the handle, so there is nothing to lift before
            // the call.
            val makeCall = { uniffiObj.onFinished() }
            val uniffiHandleSuccess = { _: Unit ->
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

    internal object onPending : UniffiCallbackInterfaceSpeechListenerMethod3 {
        override fun callback(
            uniffiHandle: Long,
            count: Int,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpeechListener.handleMap.get(uniffiHandle)
            // count is passed through FfiConverterUInt.lift inside the lambda, so a conversion
            // failure is reported like a listener exception.
            val makeCall = { uniffiObj.onPending(FfiConverterUInt.lift(count)) }
            val uniffiHandleSuccess = { _: Unit ->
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

    internal object onSentence : UniffiCallbackInterfaceSpeechListenerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            text: RustBuffer.ByValue,
            startMs: Long,
            endMs: Long,
            speaker: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpeechListener.handleMap.get(uniffiHandle)
            // text and speaker arrive as serialized buffers, while startMs and endMs arrive as raw
            // Long values; each is lifted by its own converter, in argument order, before
            // onSentence runs.
            val makeCall = { uniffiObj.onSentence(FfiConverterString.lift(text),FfiConverterULong.lift(startMs),FfiConverterULong.lift(endMs),FfiConverterOptionalUInt.lift(speaker)) }
            val uniffiHandleSuccess = { _: Unit ->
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

    internal object onSpeakers : UniffiCallbackInterfaceSpeechListenerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            changes: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpeechListener.handleMap.get(uniffiHandle)
            // changes is a single buffer holding the whole sequence, lifted in one step into the
            // type onSpeakers takes; because this happens inside the lambda, a malformed buffer is
            // reported as status 2.
            val makeCall = { uniffiObj.onSpeakers(FfiConverterSequenceTypeSpeakerChangeFfi.lift(changes)) }
            val uniffiHandleSuccess = { _: Unit ->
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

    internal object onState : UniffiCallbackInterfaceSpeechListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            state: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpeechListener.handleMap.get(uniffiHandle)
            // state is carried as a string, and it is lifted with FfiConverterString like the
            // other text arguments.
            val makeCall = { uniffiObj.onState(FfiConverterString.lift(state)) }
            val uniffiHandleSuccess = { _: Unit ->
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
            // Rust calls this through the free slot when it releases a listener handle; the entry
            // is removed from the same map that every callback above reads from.
            FfiConverterTypeSpeechListener.handleMap.remove(handle)
        }
    }

    /**
     * The arguments are positional and follow the Method0 to Method5 numbering of the slot types,
     * not the order in which the objects are declared above: onState is Method0, onError is
     * Method4, and uniffiFree comes last.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceSpeechListener.UniffiByValue(
            onState,
            onSentence,
            onSpeakers,
            onPending,
            onError,
            onFinished,
            uniffiFree,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // vtable is a var, so Rust receives whatever value it holds at the moment register runs.
        lib.uniffi_memost_ffi_fn_init_callback_vtable_speechlistener(vtable)
    }
}
