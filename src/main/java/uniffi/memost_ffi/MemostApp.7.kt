package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong
import kotlin.Throws

/**
 * Wraps a native handle. Every method keeps the object alive through a shared call counter, and
 * the cleanup action runs once, when that counter falls to zero.
 */
open class MemostApp(
    private val pointer: Pointer,
) : Disposable, AutoCloseable, MemostAppInterface {
    /**
     * Starts at 1 for the object's own reference, and each call in flight adds one. A count of 0
     * means destroyed, so no new call may start. For example, two concurrent calls raise it to 3,
     * and both returning brings it back to 1.
     */
    private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

    /**
     * The cleanup action is given only the raw pointer, not this object, and it is registered once
     * at construction.
     */
    private val cleanable =
        UniffiCleaner.register(this, UniffiCleanAction(pointer))

    /**
     * Throws MemostException when the native status reports failure. Throws IllegalStateException
     * when the object is already destroyed or the counter is saturated.
     */
    @Throws(MemostException::class)
    override fun `dashboardQueryBucket`(`spec`: kotlin.String, `edges`: List<kotlin.Long>, `days`: List<kotlin.String>): kotlin.String {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            // The count is read, then compare-and-set. Another thread may change it between the
            // two steps, and then the loop retries with the fresh value.
            val count = this.callCounter.get()
            // A count of zero is never raised again here, because compareAndSet only moves from a
            // nonzero value that was just read. A call after destruction fails here instead of
            // reaching the handle.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Adding one at Long.MAX_VALUE would wrap to a negative count. The loop stops instead,
            // and the overflow exception below is thrown.
            if (count == Long.MAX_VALUE) {
                break
            }
            // Only a successful swap counts this call. A lost race leaves the counter untouched
            // and loops again.
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // Done inside try, so the finally still gives back the count taken above if
                    // cloning or lowering any argument throws.
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dashboard_query_bucket(
                        ptr, FfiConverterString.lower(`spec`),FfiConverterSequenceLong.lower(`edges`),FfiConverterSequenceString.lower(`days`), status)
                    // Checked before result is used. A failed status throws here, and the finally
                    // still releases this call's count.
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    // Whichever decrement reaches zero runs cleanup. That may be this call, if the
                    // base reference was released while the call was in flight. So cleanup never
                    // happens while a counted call is still inside the try.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the count is released. It works on the returned value only,
                // not on the handle.
                return FfiConverterString.lift(value)
            }
        }
        // Reached only after the count was read as Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * `base` may be null and is lowered as an optional string. `widgets` keeps its list order as a
     * sequence.
     */
    @Throws(MemostException::class)
    override fun `dashboardSave`(`widgets`: List<kotlin.String>, `base`: kotlin.String?) {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // There is no return value, so success here means only that the status check
                    // did not throw.
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dashboard_save(
                        ptr, FfiConverterSequenceString.lower(`widgets`),FfiConverterOptionalString.lower(`base`), status)
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * The Boolean result is lifted only after the status check passes. A failed call throws rather
     * than returning false.
     */
    @Throws(MemostException::class)
    override fun `databaseAdoptNote`(`dbId`: kotlin.String, `docId`: kotlin.String): kotlin.Boolean {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_adopt_note(
                        ptr, FfiConverterString.lower(`dbId`),FfiConverterString.lower(`docId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * On success the result is lifted into a DocMeta. A failed status throws before any DocMeta is
     * built.
     */
    @Throws(MemostException::class)
    override fun `databaseCreateRow`(`dbId`: kotlin.String): uniffi.memost_ffi.DocMeta {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_create_row(
                        ptr, FfiConverterString.lower(`dbId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * `colId` and `valueJson` are both optional here and lowered as optional strings. In
     * databaseCreateRowWithValue both are required.
     */
    @Throws(MemostException::class)
    override fun `databaseCreateRowAtTop`(`dbId`: kotlin.String, `colId`: kotlin.String?, `valueJson`: kotlin.String?): uniffi.memost_ffi.DocMeta {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_create_row_at_top(
                        ptr, FfiConverterString.lower(`dbId`),FfiConverterOptionalString.lower(`colId`),FfiConverterOptionalString.lower(`valueJson`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * All three arguments are required strings. `valueJson` is passed through as given, with no
     * parsing on this side.
     */
    @Throws(MemostException::class)
    override fun `databaseCreateRowWithValue`(`dbId`: kotlin.String, `colId`: kotlin.String, `valueJson`: kotlin.String): uniffi.memost_ffi.DocMeta {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_create_row_with_value(
                        ptr, FfiConverterString.lower(`dbId`),FfiConverterString.lower(`colId`),FfiConverterString.lower(`valueJson`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `databaseCreateTemplate`(`dbId`: kotlin.String): uniffi.memost_ffi.DocMeta {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_create_template(
                        ptr, FfiConverterString.lower(`dbId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * There is no return value, so an unknown id can surface only as a thrown MemostException.
     */
    @Throws(MemostException::class)
    override fun `databaseDeleteColumn`(`docId`: kotlin.String, `colId`: kotlin.String) {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_delete_column(
                        ptr, FfiConverterString.lower(`docId`),FfiConverterString.lower(`colId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * All three ids are required and passed as given.
     */
    @Throws(MemostException::class)
    override fun `databaseDeleteOption`(`docId`: kotlin.String, `colId`: kotlin.String, `optionId`: kotlin.String) {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_delete_option(
                        ptr, FfiConverterString.lower(`docId`),FfiConverterString.lower(`colId`),FfiConverterString.lower(`optionId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `databaseDeleteView`(`docId`: kotlin.String, `viewId`: kotlin.String) {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_delete_view(
                        ptr, FfiConverterString.lower(`docId`),FfiConverterString.lower(`viewId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Returns the DocMeta lifted from the native result, so it only exists if the status check
     * passed.
     */
    @Throws(MemostException::class)
    override fun `databaseDuplicateRow`(`rowId`: kotlin.String): uniffi.memost_ffi.DocMeta {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_duplicate_row(
                        ptr, FfiConverterString.lower(`rowId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * `viewId` may be null and is sent as an optional string.
     */
    @Throws(MemostException::class)
    override fun `databaseGet`(`docId`: kotlin.String, `viewId`: kotlin.String?): kotlin.String {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_get(
                        ptr, FfiConverterString.lower(`docId`),FfiConverterOptionalString.lower(`viewId`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * `limit` is an optional UInt. Null is lowered as an absent value, which is distinct from a
     * limit of 0.
     */
    @Throws(MemostException::class)
    override fun `databaseGetLimited`(`docId`: kotlin.String, `viewId`: kotlin.String?, `limit`: kotlin.UInt?): kotlin.String {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_get_limited(
                        ptr, FfiConverterString.lower(`docId`),FfiConverterOptionalString.lower(`viewId`),FfiConverterOptionalUInt.lower(`limit`), status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * `ids` is lowered as a sequence in list order. An empty list is still sent as a sequence.
     */
    @Throws(MemostException::class)
    override fun `databaseReorderRows`(`dbId`: kotlin.String, `ids`: List<kotlin.String>) {
        // Count this call so the native object stays alive until it returns.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_database_reorder_rows(
                        ptr, FfiConverterString.lower(`dbId`),FfiConverterSequenceString.lower(`ids`), status)
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
}
