package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Kotlin handle to one native object. Each method wraps its native call in a reference on
 * callCounter, so the object is freed only when the last reference is dropped, even if that
 * happens while a call is still running.
 */
open class MemostApp : Disposable, AutoCloseable, MemostAppInterface
 {

    // Live reference count for the native object. A value of 0 means it has been destroyed. Every
    // method adds one for the length of its native call and removes it in finally.
    private val callCounter: AtomicLong
    // Native handle for this object. In the methods below it is reached through uniffiClonePointer
    // and only while a call reference is held.
    private val pointer: Pointer
    // clean() is invoked by whichever caller moves callCounter to 0. That can be a method's
    // finally block, not only the code that asked for disposal.
    private val cleanable: UniffiCleaner.Cleanable

    // Throws MemostException when the native call reports a failure. Throws IllegalStateException
    // when the object is already destroyed or the count is at its limit.
    @Throws(MemostException::class) override fun `listAllFolderFiles`(): List<FileMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            // Once the count is 0 the object is gone, and no path raises it again. Failing here
            // keeps a dangling pointer from reaching native code.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // count + 1 would wrap to Long.MIN_VALUE and break the count, so the call is refused
            // here instead of risking an object that is never freed or freed too early.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            // compareAndSet retries when another thread changed the count after the read. A plain
            // increment could lift a count that had just reached 0 and let a call run on a freed
            // object.
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        // Everything after the reference is taken sits inside this try, so the reference is given
        // back even if lowering an argument, the native call or the status check throws.
        val value = try {
            // The pointer is taken only after the reference is held, so the object cannot be freed
            // between here and the native call that uses it.
            val ptr = uniffiClonePointer()
            // Each call gets a fresh status object, so no error from an earlier call can leak into
            // this one.
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_all_folder_files(
                ptr,
                uniffiRustCallStatus,
            )
            // This must run before result is used. A failing native call reports through the
            // status, and this turns that report into a thrown exception via
            // MemostException.ErrorHandler.
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                // This runs even when the call threw. So if destruction was requested while this
                // call held a reference, the object is freed here by the caller that brought the
                // count to 0.
                cleanable.clean()
            }
        }
        // The returned value is converted after the reference is released. Conversion reads only
        // that value, not the native object, so it needs no reference.
        return FfiConverterSequenceTypeFileMeta.lift(value)
    }
    
    // Uses the same reference guard and error path as listAllFolderFiles. The result comes back as
    // DocMeta records.
    @Throws(MemostException::class) override fun `listConflictedDocs`(): List<DocMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_conflicted_docs(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeDocMeta.lift(value)
    }
    
    // Uses the same reference guard and error path as listAllFolderFiles. The IDs are returned as
    // plain strings.
    @Throws(MemostException::class) override fun `listDatabaseIds`(): List<String> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_database_ids(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceString.lift(value)
    }
    
    // docId is required here. Unlike folderId elsewhere, it has no null form.
    @Throws(MemostException::class) override fun `listDocVersions`(`docId`: String): List<DocVersionInfo> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_doc_versions(
                ptr,
                FfiConverterString.lower(`docId`),
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeDocVersionInfo.lift(value)
    }
    
    @Throws(MemostException::class) override fun `listDocuments`(`folderId`: kotlin.String?): List<DocMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_documents(
                ptr,
                FfiConverterOptionalString.lower(`folderId`),
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeDocMeta.lift(value)
    }
    
    /**
     * FILE attachments inside a folder record.
     */
    @Throws(MemostException::class) override fun `listFolderFiles`(`folderId`: kotlin.String?): List<FileMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_folder_files(
                ptr,
                FfiConverterOptionalString.lower(`folderId`),
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeFileMeta.lift(value)
    }
    
    /**
     * List folder blocks.
     */
    @Throws(MemostException::class) override fun `listFolders`(): List<FolderMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_folders(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeFolderMeta.lift(value)
    }
    
    /**
     * Return the flat list of note-child relations.
     */
    @Throws(MemostException::class) override fun `listNoteChildren`(): List<NoteChildFfi> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_note_children(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeNoteChildFfi.lift(value)
    }
    
    /**
     * List SECTION blocks.
     */
    @Throws(MemostException::class) override fun `listSections`(): List<FolderMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_sections(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeFolderMeta.lift(value)
    }
    
    /**
     * List of sidebar-visible blocks, covering folders and sections.
     */
    @Throws(MemostException::class) override fun `listSidebarBlocks`(): List<FolderMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_sidebar_blocks(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeFolderMeta.lift(value)
    }
    
    /**
     * 所有电子表格的 ID 列表。
     */
    @Throws(MemostException::class) override fun `listSpreadsheetIds`(): List<String> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_spreadsheet_ids(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceString.lift(value)
    }
    
    /**
     * 返回所有电子表格的元数据。
     */
    @Throws(MemostException::class) override fun `listSpreadsheets`(): List<DocMeta> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_spreadsheets(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeDocMeta.lift(value)
    }
    
    /**
     * 列出 tag；query 与 limit 可为空，sort 为排序方式字符串。
     */
    @Throws(MemostException::class) override fun `listTags`(`query`: kotlin.String?, `sort`: kotlin.String, `limit`: kotlin.UInt?): List<TagRec> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_tags(
                ptr,
                FfiConverterOptionalString.lower(`query`),
                FfiConverterString.lower(`sort`),
                FfiConverterOptionalUInt.lower(`limit`),
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeTagRec.lift(value)
    }
    
    /**
     * All tasks; `includeDone` also returns finished ones.
     */
    @Throws(MemostException::class) override fun `listTasks`(`includeDone`: kotlin.Boolean): List<TaskRec> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_tasks(
                ptr,
                FfiConverterBoolean.lower(`includeDone`),
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeTaskRec.lift(value)
    }
    
    /**
     * List trash entries.
     */
    @Throws(MemostException::class) override fun `listTrash`(): List<TrashEntry> {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_list_trash(
                ptr,
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeTrashEntry.lift(value)
    }
    
    /**
     * Load a full document as text.
     */
    @Throws(MemostException::class) override fun `loadDocument`(`docId`: kotlin.String): kotlin.String {
        // Take a call reference so the native object is not freed during the call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val ptr = uniffiClonePointer()
            val uniffiRustCallStatus = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_load_document(
                ptr,
                FfiConverterString.lower(`docId`),
                uniffiRustCallStatus,
            )
            uniffiCheckCallStatus(MemostException.ErrorHandler, uniffiRustCallStatus)
            result
        } finally {
            // The last released reference frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // The document text is converted after the reference is released, in the same way the list
        // results are.
        return FfiConverterString.lift(value)
    }
    
}
