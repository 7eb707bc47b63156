package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// This file shows part 16 of 25 of the MemostApp class. This part holds the
// generated wrappers for the document, folder and section operations, which
// guard the native handle's call counter and check the native call status.
// Used here but declared in other parts:
//   fun uniffiClonePointer(): Pointer
@Suppress("NAME_SHADOWING")
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{
    // Number of callers holding the native handle; 0 once it has been destroyed.
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Every wrapper below follows the same steps: take a hold on callCounter, call the native
    // function with a fresh status, check that status, then drop the hold. Only the native
    // function, its arguments and how the result is converted differ between them.
    @Throws(MemostException::class)override fun `rebuildIndex`() {
        // The loop repeats only when compareAndSet loses a race to another thread. Every other
        // path returns, throws or breaks on the first pass.
        while (true) {
            val get = callCounter.get()
            // A count of 0 means the handle was already destroyed. No native call is made and the
            // counter is left at 0.
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is the ceiling, since adding 1 would wrap to a negative count. The
            // loop leaves without incrementing and falls through to the overflow exception.
            if (get == Long.MAX_VALUE) {
                break
            }
            // The increment uses compareAndSet against the value just read, so a count that fell
            // to 0 in between is never raised again. For example, this thread reads 1, then
            // another thread drops the count to 0. CAS(1, 2) fails, and the next pass reads 0 and
            // throws.
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    // The pointer is fetched only inside the try, after the hold is taken. So it
                    // is never used while the count could already be 0, and a throw here still
                    // releases the hold.
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_rebuild_index(
                            pointer, status)
                    // The status filled by the native call is checked before returning. An error
                    // status is raised through MemostException.ErrorHandler, so a failure reaches
                    // the caller as an exception rather than a silent return.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    // This runs whether the native call returned or threw, so the hold taken above
                    // is always given back. The caller whose decrement brings the count to 0 is
                    // the one that runs the cleanable.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        // This is reached only through the Long.MAX_VALUE break, with the counter unchanged, so
        // the caller holds nothing that needs releasing.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    // This follows the same hold-and-release steps as above, but returns a string converted from
    // the native result once the status has been checked.
    @Throws(MemostException::class)override fun `regenerateKeyPhrase`(): String {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                // The raw result is taken out of the try so that the hold is released before the
                // string is converted. The conversion below runs with the counter already
                // decremented.
                val value = try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_regenerate_key_phrase(
                            pointer, status)
                    // If the status reports an error, this throws before the result is yielded, so
                    // no conversion is attempted on a failed call.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The lift runs only on a successful status. A failure has already thrown from
                // inside the try, after the finally released the hold.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun `relabelTranscriptSpeakers`(`docId`: kotlin.String, `attachmentId`: kotlin.String, `changesJson`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_relabel_transcript_speakers(
                            pointer,
                            FfiConverterString.lower(`docId`),FfiConverterString.lower(`attachmentId`),FfiConverterString.lower(`changesJson`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    @Throws(MemostException::class)override fun `relocateIndex`(`baseDir`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_relocate_index(
                            pointer,
                            FfiConverterString.lower(`baseDir`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    @Throws(MemostException::class)override fun `rememberPassword`(`password`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_remember_password(
                            pointer,
                            FfiConverterString.lower(`password`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // No error handler is tied to this method, so it declares no @Throws, unlike the
    // MemostException methods around it.
    override fun `removalVerification`(): String {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    // The null handler is used because this native function has no declared error
                    // type. The status is still checked the same way.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_removal_verification(
                            pointer, status)
                    uniffiCheckCallStatus(handler, status)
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
    
    @Throws(MemostException::class)override fun `removeFavorite`(`id`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_remove_favorite(
                            pointer,
                            FfiConverterString.lower(`id`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    override fun `removedAndVerified`(): Boolean {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_removed_and_verified(
                            pointer, status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The native boolean is converted only after the status check passes, so a failed
                // call never yields false by accident.
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(MemostException::class)override fun `renameDocument`(`docId`: kotlin.String, `title`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_rename_document(
                            pointer,
                            FfiConverterString.lower(`docId`),FfiConverterString.lower(`title`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    @Throws(MemostException::class)override fun `renameFolder`(`folderId`: kotlin.String, `name`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_rename_folder(
                            pointer,
                            FfiConverterString.lower(`folderId`),FfiConverterString.lower(`name`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    @Throws(MemostException::class)override fun `renameFolderFile`(`fileId`: kotlin.String, `name`: kotlin.String) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_rename_folder_file(
                            pointer,
                            FfiConverterString.lower(`fileId`),FfiConverterString.lower(`name`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // folderId may be null, so it goes through the optional-string converter. By contrast,
    // parentId in reorderNoteChildren is required and uses the plain string converter.
    @Throws(MemostException::class)override fun `reorderDocuments`(`folderId`: kotlin.String?, `ids`: List<kotlin.String>) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reorder_documents(
                            pointer,
                            FfiConverterOptionalString.lower(`folderId`),
                            FfiConverterSequenceString.lower(`ids`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // parentId is optional here, as folderId is in reorderDocuments, and a null value is lowered
    // rather than rejected.
    @Throws(MemostException::class)override fun `reorderFolders`(`parentId`: kotlin.String?, `ids`: List<kotlin.String>) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reorder_folders(
                            pointer,
                            FfiConverterOptionalString.lower(`parentId`),
                            FfiConverterSequenceString.lower(`ids`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // Unlike the other reorder methods, parentId is non-null here and is lowered with
    // FfiConverterString.
    @Throws(MemostException::class)override fun `reorderNoteChildren`(`parentId`: kotlin.String, `ids`: List<kotlin.String>) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reorder_note_children(
                            pointer,
                            FfiConverterString.lower(`parentId`),
                            FfiConverterSequenceString.lower(`ids`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // Only the ordered id list is sent, with no parent argument. The order of ids is exactly the
    // order handed to the native call.
    @Throws(MemostException::class)override fun `reorderSections`(`ids`: List<kotlin.String>) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reorder_sections(
                            pointer,
                            FfiConverterSequenceString.lower(`ids`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    @Throws(MemostException::class)override fun `reorderSidebarBlocks`(`ids`: List<kotlin.String>) {
        while (true) {
            val get = callCounter.get()
            if (get == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (get == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(get, 1L + get)) {
                try {
                    val pointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<MemostException> = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reorder_sidebar_blocks(
                            pointer,
                            FfiConverterSequenceString.lower(`ids`),status)
                    uniffiCheckCallStatus(handler, status)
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
