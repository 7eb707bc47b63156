/*
 * Kotlin wrapper that owns a native embedding-model handle and forwards each method to a native
 * function. Every method goes through callWithPointer, which raises a shared call counter, passes
 * a cloned handle to uniffiRustCall, and drops the counter afterward. The counter starts at 1 for
 * the object's own reference, and destroy releases that unit once. Whichever of destroy or the
 * last running call brings the counter to zero runs the cleaner action, which frees the native
 * object.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class EmbedModelFfi : Disposable, AutoCloseable, EmbedModelFfiInterface {

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference, and each running call adds one. For example, if
     * destroy happens during one call, the counter goes from 2 to 1, and that call's finally block
     * takes it to 0 and frees the handle.
     */
    private val callCounter = AtomicLong(1L)

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The clean action captures only the pointer, so registering it does not keep this object
        // reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     * 
     * @param noPointer Placeholder value so we can have a constructor separate from the default empty one that may be
     * implemented for classes extending [EmbedModelFfi].
     */
    constructor(noPointer: NoPointer) {
        // With a null pointer the clean action does nothing, and uniffiClonePointer fails at
        // pointer!!.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(null))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Create a new `EmbedModelFfi` for the given config dir.
     */
    constructor(`configDir`: kotlin.String) :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_constructor_embedmodelffi_new(
        FfiConverterString.lower(`configDir`),_status)
}
    )

    /**
     * Lets use {} blocks release the native handle by delegating to destroy.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        // Only the first destroy or close releases the object's own unit; repeated calls do
        // nothing.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Reaches zero here only when no call is in flight; otherwise the last running call
            // frees the handle.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    override fun cancel() =
        
    callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_embedmodelffi_cancel(it,  _status)
}
    }
    
    @Throws(MemostException::class)
     override fun `delete`() =
        
    callWithPointer {
    // Native failures are raised as MemostException through its error handler.
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_embedmodelffi_delete(it,  _status)
}
    }
    
     override fun `info`(): EmbedModelInfoFfi =
    FfiConverterTypeEmbedModelInfoFfi.lift(
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_embedmodelffi_info(it,  _status)
}
    }
    )
    
     override fun `progress`(): SpeechDownloadFfi =
    FfiConverterTypeSpeechDownloadFfi.lift(
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_embedmodelffi_progress(it,  _status)
}
    }
    )
    
    @Throws(MemostException::class)
     override fun `startDownload`() =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_embedmodelffi_start_download(it,  _status)
}
    }
    
    
    internal fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        var c: Long
        // Compare-and-set loop retries whenever another thread changed the counter between the
        // read and the increment.
        do {
            c = this.callCounter.get()
            // Zero means the handle was already released, so no new call may start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE so the counter cannot wrap negative.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The native side receives a fresh clone of the handle rather than the stored pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // Free the native object if it was destroyed while this call was running.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_embedmodelffi(pointer!!, status)
        }
    }

    
    /**
     * Nested rather than inner, so it holds no reference to the wrapper.
     */
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_embedmodelffi(ptr, status)
                }
            }
        }
    }

    companion object
    
}
