package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// This file shows part 8 of 25 of the MemostApp class: the database and document
// operations that call into the native library. It uses these members declared elsewhere:
//   fun uniffiClonePointer(): Pointer
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{
    // Number of live holders of the native object. 0 means destroyed, and each method call in
    // flight adds one for as long as it runs.
    private val callCounter: AtomicLong
    // The methods here never pass this field to the native side. Each call takes
    // uniffiClonePointer() while its count is held.
    private val pointer: Pointer
    // Run by whichever method call brings the count down to 0 in its finally block.
    private val cleanable: UniffiCleaner.Cleanable

    // Every method in this part follows the same steps: raise the count, call the native function,
    // check the status, release the count. Both strings are lowered on each attempt that wins the
    // compare-and-set, and never before the count is held.
    @Throws(MemostException::class) override fun `databaseReorderViews`(`docId`: kotlin.String, `ids`: List<kotlin.String>) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            // Zero is terminal: once the count is 0 no new reference is taken and no native call
            // is made.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is refused so that c + 1 can never wrap to a negative count. The loop
            // exits and the overflow exception at the end is thrown.
            if (c == Long.MAX_VALUE) {
                break
            }
            // Take the reference only if the count is still c. A failed compare-and-set means
            // another thread changed the count, so the loop re-reads it instead of overwriting
            // that change.
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    // The pointer is taken only after the count is raised, so the object cannot be
                    // destroyed between getting the pointer and making the call.
                    val ptr = uniffiClonePointer()
                    // A fresh status for every call, filled in by the native function. It is a
                    // local, so concurrent calls never share one.
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_reorder_views(
                        ptr,
                        FfiConverterString.lower(`docId`),FfiConverterSequenceString.lower(`ids`),_status)
                    // Throws MemostException if the native side reported an error through _status.
                    // The finally block still releases the count.
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    // Release the reference even when the native call or the status check throws.
                    // Only a decrement that lands exactly on 0 runs cleanup, and then this call
                    // does it itself because no other holder is left. For example, a count of 2 on
                    // entry is 3 during the call and 2 afterwards, so no cleanup runs.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        // Reached only through the break on Long.MAX_VALUE. A destroyed object throws earlier with
        // a different message.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `databaseSaveView`(`docId`: kotlin.String, `viewJson`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_save_view(
                        ptr,
                        FfiConverterString.lower(`docId`),FfiConverterString.lower(`viewJson`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `databaseSetRowValue`(`docId`: kotlin.String, `colId`: kotlin.String, `valueJson`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_set_row_value(
                        ptr,
                        FfiConverterString.lower(`docId`),FfiConverterString.lower(`colId`),FfiConverterString.lower(`valueJson`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `databaseSetSchema`(`docId`: kotlin.String, `schemaJson`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_set_schema(
                        ptr,
                        FfiConverterString.lower(`docId`),FfiConverterString.lower(`schemaJson`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    // Unlike the other methods here, dbId rather than docId is the key, and the result is
    // optional.
    @Throws(MemostException::class) override fun `databaseTemplate`(`dbId`: kotlin.String): kotlin.String? {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                // The raw result is captured inside try so that the finally releases the count
                // before the value is converted.
                val value = try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_template(
                        ptr,
                        FfiConverterString.lower(`dbId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Conversion happens after the count is released. The result is null when the
                // native side returned no string.
                return FfiConverterOptionalString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `deleteAttachment`(`attachmentId`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_attachment(
                        ptr,
                        FfiConverterString.lower(`attachmentId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `deleteDocument`(`docId`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_document(
                        ptr,
                        FfiConverterString.lower(`docId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    // The count is released before the UInt is returned. A failure throws MemostException and
    // returns no count.
    @Throws(MemostException::class) override fun `deleteDocumentWithAttachments`(`docId`: kotlin.String): kotlin.UInt {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_document_with_attachments(
                        ptr,
                        FfiConverterString.lower(`docId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Converted to kotlin.UInt only after the count has been released.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    // An empty docIds list is still sent to the native side. Nothing here returns early for it.
    @Throws(MemostException::class) override fun `deleteDocuments`(`docIds`: List<kotlin.String>) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_documents(
                        ptr,
                        FfiConverterSequenceString.lower(`docIds`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `deleteFolder`(`folderId`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_folder(
                        ptr,
                        FfiConverterString.lower(`folderId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `deleteFolderFile`(`fileId`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_folder_file(
                        ptr,
                        FfiConverterString.lower(`fileId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    @Throws(MemostException::class) override fun `deleteSection`(`sectionId`: kotlin.String) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_section(
                        ptr,
                        FfiConverterString.lower(`sectionId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    // The Boolean comes straight from the native side. A MemostException is thrown instead of
    // returning a value if the call fails.
    @Throws(MemostException::class) override fun `deleteUnusedAttachment`(`attachmentId`: kotlin.String): kotlin.Boolean {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_unused_attachment(
                        ptr,
                        FfiConverterString.lower(`attachmentId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Converted to kotlin.Boolean only after the count has been released.
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    // Takes no arguments, so only the pointer and the status reach the native side.
    @Throws(MemostException::class) override fun `deleteUnusedAttachments`(): kotlin.UInt {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_delete_unused_attachments(
                        ptr,
                        _status)
                    uniffiCheckCallStatus(MemostException, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Converted to kotlin.UInt only after the count has been released.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    
    
    // folderId may be null. FfiConverterOptionalString passes null as an absent value, which stays
    // distinct from any string, including an empty one.
    @Throws(MemostException::class) override fun `detachSubnote`(`docId`: kotlin.String, `folderId`: kotlin.String?) {
        // Hold a call reference so the native object is not freed while in use.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_detach_subnote(
                        ptr,
                        FfiConverterString.lower(`docId`),FfiConverterOptionalString.lower(`folderId`),_status)
                    uniffiCheckCallStatus(MemostException, _status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
}
