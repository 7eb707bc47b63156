package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps one native object that outlives neither destroy() nor its Cleaner registration. Calls
 * through the wrapper are counted so the native side is freed only once no call is using it.
 */
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface {

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The Cleaner frees the native object if this wrapper becomes unreachable without
        // destroy() or close().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // uniffiClonePointer() throws for an object built this way, because the pointer stays
        // null.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Stops a second destroy() from taking away the owner's count a second time.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1, which is the owner's share, released by destroy(). For example, a call raises
     * it to 2, destroy() during that call lowers it to 1, and the call's finally block brings it
     * to 0 and cleans.
     */
    private val callCounter = AtomicLong(1)

    fun uniffiClonePointer(): Pointer {
        return pointer!!
    }

    // Keeps the object alive while the native call runs; the last release cleans it up.
    private inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Uses a compare-and-set loop so that a concurrent destroy() can't sneak between the zero
        // check and the increment.
        while (true) {
            val c = callCounter.get()
            // Zero means destroy() has run and no call is still using the pointer, so the native
            // object is gone or going.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment rather than wrap the counter round to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }
        try {
            // The pointer is read only after the count is raised, so it can't be freed while block
            // runs.
            return block(uniffiClonePointer())
        } finally {
            // Whichever of a call or destroy() brings the count to 0 does the cleanup, and it
            // happens exactly once.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Frees at once only if no call is in flight. Otherwise the last call to finish frees it.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Delegates to destroy(), so a use { } block releases the owner's share.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    companion object {

    }


    override fun `dismissAtRestNotice`() =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dismiss_at_rest_notice(it,  _status)
    // This function reports no typed error. The null handler only turns a failed status into an
    // exception.
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            }
        

    
    @Throws(MemostException::class)override fun `docAccess`(`docId`: String): DocAccessFfi =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_doc_access(
        it, FfiConverterString.lower(`docId`),_status)
    // Checks the status before the value is returned, so a failed call never has its result
    // lifted.
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        // Lifting runs after callWithPointer has released its count. The returned buffer no longer
        // needs this object.
        FfiConverterTypeDocAccessFfi.lift(it)
    }
    
    
    
    override fun `docBodyPending`(`docId`: String): Boolean =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_doc_body_pending(
        it, FfiConverterString.lower(`docId`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    _value
    }.let {
        FfiConverterBoolean.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `docDiskStamp`(`docId`: String): String =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_doc_disk_stamp(
        it, FfiConverterString.lower(`docId`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterString.lift(it)
    }
    
    
    
    override fun `docEditors`(`docId`: String): List<DocEditorFfi> =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_doc_editors(
        it, FfiConverterString.lower(`docId`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    _value
    }.let {
        FfiConverterSequenceTypeDocEditorFfi.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `docExclusiveAttachments`(`docId`: String): List<OrphanAttachment> =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_doc_exclusive_attachments(
        it, FfiConverterString.lower(`docId`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterSequenceTypeOrphanAttachment.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `docVersionContent`(`versionId`: Long): String =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_doc_version_content(
        it, FfiConverterLong.lower(`versionId`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterString.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `docsWithTag`(`tag`: String): List<DocMeta> =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_docs_with_tag(
        it, FfiConverterString.lower(`tag`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterSequenceTypeDocMeta.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `documentMeta`(`docId`: String): DocMeta? =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_document_meta(
        it, FfiConverterString.lower(`docId`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterOptionalTypeDocMeta.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `duplicateDocument`(`docId`: String): DocMeta =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_duplicate_document(
        it, FfiConverterString.lower(`docId`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterTypeDocMeta.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `emptyTrash`() =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_empty_trash(it,  _status)
    uniffiCheckCallStatus(MemostException, _status)
            }
        

    
    @Throws(MemostException::class)override fun `emptyTrashAndCountWaiting`(): kotlin.UInt =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_empty_trash_and_count_waiting(it,  _status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterUInt.lift(it)
    }
    
    
    
    override fun `emptyTrashProgress`(): TrashProgress =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_empty_trash_progress(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    _value
    }.let {
        FfiConverterTypeTrashProgress.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `ensureHomeSection`(`name`: String): FolderMeta =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    val _value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_ensure_home_section(
        it, FfiConverterString.lower(`name`),_status)
    uniffiCheckCallStatus(MemostException, _status)
    _value
    }.let {
        FfiConverterTypeFolderMeta.lift(it)
    }
    
    
    
    @Throws(MemostException::class)override fun `ensureSidebarBlocks`(`previousOrder`: List<String>) =
        callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_ensure_sidebar_blocks(
        it, FfiConverterSequenceString.lower(`previousOrder`),_status)
    uniffiCheckCallStatus(MemostException, _status)
            }
        

    

    
}
