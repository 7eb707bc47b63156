package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Each call takes a reference on the native handle through a call counter and releases it afterwards.
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{
    // Number of live references to the native object. Each method raises it for one call and
    // lowers it afterwards, and 0 means released for good.
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Every method below repeats the same acquire, call and release steps. Only the native
    // function, the argument conversions, the error handler and the result conversion differ, so a
    // change to the counting logic must be made in each of them.
    @Throws(MemostException::class)override fun loadDocumentForEdit(docId: kotlin.String): EditLoadFfi {
        while (true) {
            val count = callCounter.get()
            // A count of 0 means the last reference has been released and the handle must not be
            // used again. Retrying cannot bring it back, so this throws at once.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is refused rather than raised, because count + 1 would wrap to
            // Long.MIN_VALUE and the counter could never come back to 0. Leaving the loop here
            // ends in the overflow exception below.
            if (count == Long.MAX_VALUE) {
                break
            }
            // Compare-and-set raises the count only if no other thread changed it since the read.
            // After a lost race the loop reads again and rechecks for 0 and for the ceiling, so a
            // released object is never taken again. Example: this call reads 1, another thread
            // drops the count to 0, the set from 1 to 2 fails, and the next read sees 0 and
            // throws.
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The decrement sits in finally so the reference is given back even when the
                // native call or the status check throws. Without it the count would stay raised
                // and the native object would never be freed.
                val value = try {
                    // The pointer is taken only after the counter has been raised, so the handle
                    // stays held for the whole native call.
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_load_document_for_edit(
                        pointer,
                        FfiConverterString.lower(docId),_status)
                    // The status is checked before the result is used. A reported failure throws
                    // through MemostException.ErrorHandler and the raw result is dropped, while
                    // the finally block still releases the reference.
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    // The last reference released frees the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        // Example: a call that enters at 2 raises the count to 3. If the other two
                        // holders release while the call runs, the count is 1, and this decrement
                        // to 0 makes this call the one that frees it.
                        cleanable.clean()
                    }
                }
                // Lifting runs after the reference is released. It works on the returned value
                // alone and does not touch the handle.
                return FfiConverterTypeEditLoadFfi.lift(value)
            }
        }
        // Reached only through the break above, when the count sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun loadSpreadsheetForEdit(docId: kotlin.String): SheetLoadFfi {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_load_spreadsheet_for_edit(
                        pointer,
                        FfiConverterString.lower(docId),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeSheetLoadFfi.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun lock() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_lock(
                        pointer,_status)
                    // Uses UniffiNullRustCallStatusErrorHandler rather than
                    // MemostException.ErrorHandler, matching that lock declares no
                    // MemostException.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returns only after the finally block has released the reference.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun lockDiag(): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_lock_diag(
                        pointer,_status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun manifestFoldBlocked(): kotlin.Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_manifest_fold_blocked(
                        pointer,_status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun markSyncDeletedSeen() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_mark_sync_deleted_seen(
                        pointer,_status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun migrateAttachmentsToPlaintext() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_migrate_attachments_to_plaintext(
                        pointer,_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun moveDocument(docId: kotlin.String, folderId: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_move_document(
                        pointer,
                        FfiConverterString.lower(docId),
                        FfiConverterOptionalString.lower(folderId),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun moveDocuments(docIds: List<kotlin.String>, folderId: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_move_documents(
                        pointer,
                        FfiConverterSequenceString.lower(docIds),
                        FfiConverterOptionalString.lower(folderId),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun moveFolder(folderId: kotlin.String, parentId: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_move_folder(
                        pointer,
                        FfiConverterString.lower(folderId),
                        FfiConverterOptionalString.lower(parentId),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun moveFolderFile(fileId: kotlin.String, folderId: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_move_folder_file(
                        pointer,
                        FfiConverterString.lower(fileId),
                        FfiConverterOptionalString.lower(folderId),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun noteCards(docIds: List<kotlin.String>): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_note_cards(
                        pointer,
                        FfiConverterSequenceString.lower(docIds),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun notionImportProgress(): NotionProgress {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_notion_import_progress(
                        pointer,_status)
                    // No MemostException is declared here, so the status goes through the null
                    // handler as with the other non-throwing calls.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeNotionProgress.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun notionPlan(srcPath: kotlin.String): NotionPlan {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_notion_plan(
                        pointer,
                        FfiConverterString.lower(srcPath),_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeNotionPlan.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun orgEnforce(): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_org_enforce(
                        pointer,_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The native result is lifted as a sequence of strings, so an empty list is a
                // valid return.
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun orgForgetShare() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_org_forget_share(
                        pointer,_status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
}
