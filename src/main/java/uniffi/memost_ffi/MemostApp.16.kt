package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// This file holds one section of the MemostApp class: the methods that reorder, replace, restore,
// resolve and save documents through the native handle, guarding each call with a counter so the
// handle is not released mid-call. The following members are declared elsewhere in the class:
//   fun uniffiClonePointer(): Pointer
open class MemostApp : Disposable, AutoCloseable, MemostAppInterface {
    /**
     * This counts holds on the native handle. 0 means destroyed, and no call may start. Each call
     * adds one while it uses the handle and removes it afterwards. For example, a count of 1
     * becomes 2 during a call and returns to 1 when the call finishes.
     */
    private val callCounter: AtomicLong
    private val pointer: Pointer
    /**
     * In the shown methods, clean() runs only from a finally block whose decrement reached 0.
     */
    private val cleanable: UniffiCleaner.Cleanable

    @Throws(MemostException::class)
    override fun reorderSidebarChildren(
        containerId: String,
        items: List<String>,
    ) {
        while (true) {
            val count = callCounter.get()
            // The count is checked before incrementing, so a destroyed object fails with
            // IllegalStateException instead of reaching uniffiClonePointer().
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE another increment would wrap to a negative count. Because of that,
            // the loop breaks and the overflow exception below is thrown instead of taking a hold.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The compare-and-set increments only if the count is still the value just checked,
            // and retries the loop if another thread changed it. A plain incrementAndGet could
            // lift a count that had just reached 0 and start a call on a released handle.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    // Each call gets a fresh status, so concurrent calls never read each other's
                    // error state.
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reorder_sidebar_children(
                        ptr,
                        FfiConverterString.lower(containerId),
                        FfiConverterSequenceString.lower(items),
                        status,
                    )
                    // This turns an error recorded in status into a thrown MemostException. It
                    // must follow the native call that fills status and precede the return.
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    // This runs even when the native call or the status check throws, so every
                    // successful increment is matched by exactly one decrement. Whichever
                    // decrement brings the count to 0 runs clean(). The handle is therefore not
                    // released while a call holding a count is still inside the try block.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return is reached only after a successful increment. The loop repeats only
                // when the compare-and-set loses a race to another thread.
                return
            }
        }
        // This is reached only through the break at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun replaceAttachment(
        attachmentId: String,
        bytes: ByteArray,
    ) {
        // This repeats the guard of reorderSidebarChildren: reject at 0, refuse at Long.MAX_VALUE,
        // hold the handle during the call, and release it in finally.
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_replace_attachment(
                        ptr,
                        FfiConverterString.lower(attachmentId),
                        FfiConverterByteArray.lower(bytes),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException, status)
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

    @Throws(MemostException::class)
    override fun replaceLateLegacyManifest(): Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // result is assigned from the try expression, so the finally decrement runs before
                // the value is lifted. If the status check throws, the exception propagates after
                // the decrement and nothing is returned.
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_replace_late_legacy_manifest(
                                ptr,
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // Lifting happens after the hold is released, because it needs only the returned
                // value, not the handle.
                return FfiConverterBoolean.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun requireAddBeside(docId: String) {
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_require_add_beside(
                        ptr,
                        FfiConverterString.lower(docId),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException, status)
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

    // resetEditing() throws nothing.
    override fun resetEditing(docIds: List<String>) {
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_reset_editing(
                        ptr,
                        FfiConverterSequenceString.lower(docIds),
                        status,
                    )
                    // The null handler is passed here where every other method passes
                    // MemostException, so no MemostException is mapped from this call.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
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

    @Throws(MemostException::class)
    override fun resolveHeldDeletions(apply: Boolean): UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_resolve_held_deletions(
                                ptr,
                                FfiConverterBoolean.lower(apply),
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // The value is lifted as UInt, so counts above Int.MAX_VALUE stay non-negative
                // instead of turning negative as an Int would.
                return FfiConverterUInt.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun restoreDocVersion(
        docId: String,
        versionId: Long,
    ): Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_restore_doc_version(
                                ptr,
                                FfiConverterString.lower(docId),
                                FfiConverterLong.lower(versionId),
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // The Boolean comes from the native side after the status check has passed. A
                // failure throws instead of returning false.
                return FfiConverterBoolean.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun restoreDocument(docId: String) {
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_restore_document(
                        ptr,
                        FfiConverterString.lower(docId),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException, status)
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

    @Throws(MemostException::class)
    override fun restoreFolder(folderId: String) {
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_restore_folder(
                        ptr,
                        FfiConverterString.lower(folderId),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException, status)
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

    @Throws(MemostException::class)
    override fun restoreFolderFile(fileId: String) {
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_restore_folder_file(
                        ptr,
                        FfiConverterString.lower(fileId),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException, status)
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

    @Throws(MemostException::class)
    override fun restoreSeveredAttachments(
        docId: String,
        sinceEpochMs: Long,
    ): UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_restore_severed_attachments(
                                ptr,
                                FfiConverterString.lower(docId),
                                FfiConverterLong.lower(sinceEpochMs),
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // The value is lifted as UInt, like resolveHeldDeletions, after the hold is
                // released.
                return FfiConverterUInt.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun restoreSyncDeleted(ids: List<String>): UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_restore_sync_deleted(
                                ptr,
                                FfiConverterSequenceString.lower(ids),
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // The list of ids is lowered as a whole before the native call. The UInt result is
                // lifted after the hold is released.
                return FfiConverterUInt.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun rowDatabaseId(docId: String): String? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_row_database_id(
                                ptr,
                                FfiConverterString.lower(docId),
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // The value lifts to null when the native side returns no id for docId, so callers
                // must handle the absent case.
                return FfiConverterOptionalString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun rowDatabaseIds(): Map<String, String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result =
                    try {
                        val ptr = uniffiClonePointer()
                        val status = UniffiRustCallStatus()
                        val value =
                            UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_row_database_ids(
                                ptr,
                                status,
                            )
                        uniffiCheckCallStatus(MemostException, status)
                        value
                    } finally {
                        if (callCounter.decrementAndGet() == 0L) {
                            cleanable.clean()
                        }
                    }
                // Every key and value in the map is a non-null String, as the converter's type
                // requires.
                return FfiConverterMapStringString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun saveDocument(
        docId: String,
        folderId: String?,
        title: String,
        contentJson: String,
    ) {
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
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // folderId may be null. FfiConverterOptionalString encodes that absence, while
                    // docId, title and contentJson are required Strings.
                    UniffiLib.Companion.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document(
                        ptr,
                        FfiConverterString.lower(docId),
                        FfiConverterOptionalString.lower(folderId),
                        FfiConverterString.lower(title),
                        FfiConverterString.lower(contentJson),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException, status)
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
