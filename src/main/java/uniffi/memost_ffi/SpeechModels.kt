package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Handle to the native on-device speech-model store.
 */
open class SpeechModels: Disposable, AutoCloseable, SpeechModelsInterface
{

    // Null only for instances built with NoPointer. uniffiClonePointer dereferences it with !!, so
    // such instances cannot make native calls.
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference the object holds itself, which destroy gives up. Each running
    // call adds one, and the native handle is freed when the count reaches 0.
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    @Suppress("UNUSED_PARAMETER")
    /**
     * Creates an instance without a native pointer; nothing is freed when it is cleaned.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    /**
     * Opens the native store under the given configuration directory.
     */
    constructor(configDir: kotlin.String) :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_constructor_speechmodels_new(FfiConverterString.lower(configDir), _status)
})

    /**
     * Disconnects the object from the serialized execution queue and
     * lets the implementation tear down the pointer when it can.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // The count reaches 0 here only if no call is running. Otherwise the last call to
                // finish frees the handle.
                cleanable.clean()
            }
        }
    }

    // destroy is already guarded by compareAndSet, so repeated close calls do nothing further.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Once the count has reached 0 the handle is freed, so the count must never rise
            // again. That is why this loop checks before its compareAndSet instead of calling
            // incrementAndGet.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops the count from wrapping to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone of the handle, taken while the raised count keeps the
            // stored pointer from being freed.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran during this call, this decrement is the final one and frees the
                // handle.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // An instance built without a pointer has nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_speechmodels(ptr, status)
                }
            }
        }
    }

    
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_speechmodels(pointer!!, status)
        }
    }

    override fun `catalog`(): List<SpeechModelFfi> {
        return FfiConverterSequenceTypeSpeechModelFfi.lift(
            callWithPointer {
        uniffiRustCall(
                ) { status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_catalog(
            it, status,
        )
        }
}
        )
    }
    
    /**
     * Removes the on-device files of the model `id`.
     */
    @Throws(MemostException::class)override fun `deleteModel`(`id`: kotlin.String)
        = callWithPointer {
        // Native failures surface as MemostException. downloadCancel, downloadProgress and
        // modelPath use uniffiRustCall without an error type.
        uniffiRustCallWithError(MemostException) { _status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_delete_model(it, 
            FfiConverterString.lower(`id`),_status)
}
}
        

    
    /**
     * Requests cancellation of an in-flight download of `id`.
     */
    override fun `downloadCancel`(`id`: kotlin.String) {
            callWithPointer {
        uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_download_cancel(
        it,
         
        FfiConverterString.lower(`id`),_status)
}
}
        
    }
    

    
    /**
     * Point-in-time download state of the model `id`.
     */
    override fun `downloadProgress`(`id`: kotlin.String): SpeechDownloadFfi {
        return FfiConverterTypeSpeechDownloadFfi.lift(
            callWithPointer {
        uniffiRustCall(
                ) { status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_download_progress(
            it, 
            FfiConverterString.lower(`id`),status)
    }
}
        )
    }
    
    /**
     * Starts downloading the model `id`; poll [downloadProgress] for the outcome.
     */
    @Throws(MemostException::class)override fun `downloadStart`(`id`: kotlin.String)
        = callWithPointer {
        uniffiRustCallWithError(MemostException) { _status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_download_start(it, 
            FfiConverterString.lower(`id`),_status)
}
}
        

    
    /**
     * On-device path of the model `id`, or `null` when it is not available.
     */
    override fun `modelPath`(`id`: kotlin.String): kotlin.String? {
        // Null when the store reports no path for the id.
        return FfiConverterOptionalString.lift(
            callWithPointer {
        uniffiRustCall(
                ) { status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_model_path(
            it, 
            FfiConverterString.lower(`id`),status)
    }
}
        )
    }
    

    
    /**
     * The speaker model description.
     */
    override fun `speakerModel`(): SpeechModelFfi {
        return FfiConverterTypeSpeechModelFfi.lift(
            callWithPointer {
        uniffiRustCall(
                ) { status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_speechmodels_speaker_model(
            it, status,
        )
        }
}
        )
    }
    

    
    companion object

}
