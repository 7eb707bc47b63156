package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class SpeechSession: Disposable, AutoCloseable, SpeechSessionInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Frees the native handle at garbage collection if destroy() or close() is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * @suppress
     *
     * Builds an instance without a native pointer, so nothing is freed on cleanup.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference; each in-flight call adds one, and the native
    // handle is freed only when the count reaches 0.
    private val callCounter = AtomicLong(1L)

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is in flight; otherwise the last call to finish frees
                // the handle.
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Later calls do nothing, because destroy() acts only on its first call.
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy() already dropped the last reference, so the handle may already
            // be freed.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuse rather than let the count wrap to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone from the native clone function; the stored pointer
            // stays owned by this object.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // Null for instances built with NoPointer, which own nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_speechsession(ptr, status)
                }
            }
        }
    }

    // Throws NullPointerException on an instance built with NoPointer.
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_speechsession(pointer!!, status)
        }
    }

    override fun `cancel`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_cancel(
        it, _status)
}
        }
    
    override fun `finish`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_finish(
        it, _status)
}
        }
    
    override fun `flushChunk`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_flush_chunk(
        it, _status)
}
        }
    
    override fun `hold`(`held`: kotlin.Boolean) =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_hold(
        it,
        FfiConverterBoolean.lower(`held`),_status)
}
        }
    
    override fun `pushSamples`(`samples`: List<kotlin.Float>) =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_push_samples(
        it,
        FfiConverterSequenceFloat.lower(`samples`),_status)
}
        }
    
    override fun `queued`(): kotlin.UInt =
        callWithPointer {
    FfiConverterUInt.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_queued(
        it, _status)
}
    )
    }
    
    override fun `unsegmentedSamples`(): kotlin.ULong =
        callWithPointer {
    FfiConverterULong.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_unsegmented_samples(
        it, _status)
}
    )
    }
    
    override fun `waitIdle`(`timeoutMs`: kotlin.UInt): kotlin.Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechsession_wait_idle(
        it,
        FfiConverterUInt.lower(`timeoutMs`),_status)
}
    )
    }

    companion object {
        /**
         * Native errors surface as MemostException; a null speakerModelPath is passed as an absent
         * option.
         */
        @Throws(MemostException::class)
        fun `start`(`modelPath`: kotlin.String, `language`: kotlin.String, `speakerModelPath`: kotlin.String?, `listener`: SpeechListener): SpeechSession {
            return FfiConverterTypeSpeechSession.lift(
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_constructor_speechsession_start(
        FfiConverterString.lower(`modelPath`),
        FfiConverterString.lower(`language`),
        FfiConverterOptionalString.lower(`speakerModelPath`),
        FfiConverterTypeSpeechListener.lower(`listener`),_status)
}
            )
        }
    }
}
