package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class MemostApp : Disposable, AutoCloseable, MemostAppInterface{
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registers release of the Rust object with the cleaner. It runs when clean() is called
        // here or when this wrapper becomes unreachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }
    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // pointer is null here, so any method call fails in uniffiClonePointer.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference, which destroy() drops. Each call adds 1 while it
     * runs. Example: during a call the value is 2; destroy() then makes it 1, and the call's final
     * decrement to 0 frees the Rust object. It never frees it mid-call.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * Extra calls do nothing because of the compareAndSet, so the counter drops only once for the
     * object's own reference.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement aligns with the AtomicLong initializer in our constructor.
            this.decrementCallCounter()
        }
    }

    /**
     * destroy() is already safe to call more than once, so close() can be called repeatedly, as
     * with use { }.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Keeps the Rust object alive for the duration of block. Throws IllegalStateException once the
     * counter has reached 0, or if it would overflow past Long.MAX_VALUE.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Each call gets a clone of the stored pointer rather than the stored pointer itself. Throws
     * NullPointerException for an object built with NoPointer.
     */
    fun uniffiClonePointer(): Pointer {
        if (pointer == null) {
            throw NullPointerException()
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_memostapp(pointer, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        // The status check has already thrown on failure, so a successful call is expected to
        // return non-null.
        return cloned!!
    }

    
    @Throws(MemostException::class)
    override fun ensureSortOrder() = 
        callWithPointer {
    val status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_ensure_sort_order(it, status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    }
    

    
    @Throws(MemostException::class)
    override fun exportAttachment(attachmentId: kotlin.String, destPath: kotlin.String) =
        callWithPointer {
    val status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_export_attachment(it, FfiConverterString.lower(attachmentId), FfiConverterString.lower(destPath), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    }
    
    

    
    @Throws(MemostException::class)
    override fun exportNote(docId: kotlin.String, destPath: kotlin.String) =
        callWithPointer {
    val status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_export_note(it, FfiConverterString.lower(docId), FfiConverterString.lower(destPath), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    }
    
    

    
    @Throws(MemostException::class)
    override fun fetchBookmarkImage(url: kotlin.String): kotlin.String? =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_fetch_bookmark_image(it, FfiConverterString.lower(url), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterOptionalString.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun fetchImage(url: kotlin.String): kotlin.String? =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_fetch_image(it, FfiConverterString.lower(url), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterOptionalString.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun fetchUrlText(url: kotlin.String): kotlin.String =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_fetch_url_text(it, FfiConverterString.lower(url), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterString.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun folderAccess(folderId: kotlin.String?): kotlin.String =
        callWithPointer {
    val status = UniffiRustCallStatus()
    // A null folderId is passed as an absent optional, not as an empty string.
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_folder_access(it, FfiConverterOptionalString.lower(folderId), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterString.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun folderAccessLevels(): Map<kotlin.String, kotlin.String> =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_folder_access_levels(it, status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterMapStringString.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun forgetVault(path: kotlin.String) =
        callWithPointer {
    val status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_forget_vault(it, FfiConverterString.lower(path), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    }
    
    

    
    @Throws(MemostException::class)
    override fun getBacklinks(docId: kotlin.String): List<BacklinkRec> =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_get_backlinks(it, FfiConverterString.lower(docId), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterSequenceTypeBacklinkRec.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun getDocProperties(docId: kotlin.String): kotlin.String =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_get_doc_properties(it, FfiConverterString.lower(docId), status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterString.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun getFavorites(): List<Favorite> =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_get_favorites(it, status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterSequenceTypeFavorite.lift(it)
    }
    

    
    @Throws(MemostException::class)
    override fun getGraph(): GraphRec =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_get_graph(it, status)
    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeGraphRec.lift(it)
    }
    

    
    /**
     * Uses the null error handler, so no MemostException is declared for this call, unlike the
     * methods above.
     */
    override fun `getSettingsJson`(): kotlin.String =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_get_settings_json(it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    }.let {
        FfiConverterString.lift(it)
    }
    

    
    override fun `heldDeletions`(): HeldDeletionsFfi =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_held_deletions(it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    }.let {
        FfiConverterTypeHeldDeletionsFfi.lift(it)
    }
    

    
    override fun `hostStatus`(): kotlin.String =
        callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_host_status(it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    }.let {
        FfiConverterString.lift(it)
    }
    


}
