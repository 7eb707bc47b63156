package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Kotlin handle for a native MemostApp object. Every method follows one pattern: raise
 * callCounter, call the native function with a fresh status, lower the counter in finally, then
 * convert the result. Once the counter has reached zero, any method throws IllegalStateException
 * instead of reaching the native object.
 */
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface {

    private val pointer: Pointer
    /**
     * Releases the native object. Each method calls clean() when its own decrement brings
     * callCounter to zero. So if the count drops to zero while a call is in flight, freeing waits
     * until that call ends.
     */
    private val cleanable: UniffiCleaner.Cleanable

    // Number of calls keeping the native object alive; 0 means it has been destroyed.
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * Declares no MemostException. The status is checked with the null error handler instead of a
     * typed one.
     */
    override fun `coeditHasUncoveredOwnOps`(`sessionIds`: List<ULong>): Boolean {
        // Compare-and-set loop. If another thread changes the counter between get and
        // compareAndSet, the set fails and the loop reads the counter again. For example, this
        // call reads c = 3, another call finishes and the counter drops to 2, so CAS(3, 4) fails
        // and the next pass raises 2 to 3.
        while (true) {
            val c = this.callCounter.get()
            // Every increment in these methods requires a nonzero count. Once zero is reached
            // these methods never raise it again, and every later call throws.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stop before c + 1 would wrap to Long.MIN_VALUE. Breaking out leads to the overflow
            // exception below, and the counter is left untouched.
            if (c == Long.MAX_VALUE) {
                break
            }
            // On success this call holds one unit of the count until its finally runs. That unit
            // keeps the native object alive for the whole native call.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    // The pointer is taken only after the count is raised, so it cannot refer to
                    // an object that has already been cleaned.
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_has_uncovered_own_ops(
                        ptr,
                        FfiConverterSequenceULong.lower(`sessionIds`),uniffi_out_err)
                    // Turns a failed status into an exception. The finally block still runs, so
                    // the counter is lowered even when this throws.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffi_out_err)
                    value
                } finally {
                    // Reaching zero here means the object's own unit was dropped while this call
                    // was running. This call's finally is then the one that frees the native
                    // object.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Conversion runs after the counter is lowered. It uses only the returned value,
                // never this object's pointer.
                return FfiConverterBoolean.lift(result)
            }
        }
        // Reached only when the count sits at Long.MAX_VALUE. The call is refused rather than
        // letting the counter wrap negative and look like a destroyed object.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * Native errors surface as MemostException. A null result means the native side returned no
     * string.
     */
    @Throws(MemostException::class)override fun `coeditNeedsFold`(`sessionId`: ULong): String? {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_needs_fold(
                        ptr,
                        FfiConverterULong.lower(`sessionId`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalString.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * There is no return value. Success is a clean status, and any error is thrown as
     * MemostException.
     */
    @Throws(MemostException::class)override fun `coeditNoteClaim`(`docId`: String, `hash`: String, `hlc`: ULong) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_note_claim(
                        ptr,
                        FfiConverterString.lower(`docId`),
                        FfiConverterString.lower(`hash`),
                        FfiConverterULong.lower(`hlc`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * listener is handed to the native side through FfiConverterTypeCoEditListener. The result is
     * null when the native side yields no value.
     */
    @Throws(MemostException::class)override fun `coeditOpen`(`docId`: String, `schemaFp`: kotlin.ByteArray, `listener`: CoEditListener): CoEditOpenFfi? {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_open(
                        ptr,
                        FfiConverterString.lower(`docId`),
                        FfiConverterByteArray.lower(`schemaFp`),
                        FfiConverterTypeCoEditListener.lower(`listener`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalTypeCoEditOpenFfi.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * updates is lowered as a sequence of byte arrays. An empty list is still sent, since nothing
     * here checks its size.
     */
    @Throws(MemostException::class)override fun `coeditPushAwareness`(`sessionId`: ULong, `updates`: List<kotlin.ByteArray>) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_push_awareness(
                        ptr,
                        FfiConverterULong.lower(`sessionId`),
                        FfiConverterSequenceByteArray.lower(`updates`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * Same shape as coeditPushAwareness. An empty updates list is still passed through to the
     * native side.
     */
    @Throws(MemostException::class)override fun `coeditPushUpdates`(`sessionId`: ULong, `updates`: List<kotlin.ByteArray>) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_push_updates(
                        ptr,
                        FfiConverterULong.lower(`sessionId`),
                        FfiConverterSequenceByteArray.lower(`updates`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * update and lineage are lowered as separate byte arrays in that order. Swapping them still
     * type-checks, because both are ByteArray.
     */
    @Throws(MemostException::class)override fun `coeditSeeded`(`sessionId`: ULong, `update`: kotlin.ByteArray, `lineage`: kotlin.ByteArray) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_seeded(
                        ptr,
                        FfiConverterULong.lower(`sessionId`),
                        FfiConverterByteArray.lower(`update`),
                        FfiConverterByteArray.lower(`lineage`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * lineage comes before snapshot here, the reverse of coeditSeeded's update, lineage order.
     * Both are ByteArray, so a mix-up still compiles.
     */
    @Throws(MemostException::class)override fun `coeditStampOnly`(`sessionId`: ULong, `lineage`: kotlin.ByteArray, `snapshot`: kotlin.ByteArray) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_stamp_only(
                        ptr,
                        FfiConverterULong.lower(`sessionId`),
                        FfiConverterByteArray.lower(`lineage`),
                        FfiConverterByteArray.lower(`snapshot`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * The returned bytes are lifted only after the status check passes. On error no array is
     * returned and MemostException is thrown.
     */
    @Throws(MemostException::class)override fun `coeditSync`(`sessionId`: ULong, `sv`: kotlin.ByteArray): kotlin.ByteArray {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_sync(
                        ptr,
                        FfiConverterULong.lower(`sessionId`),
                        FfiConverterByteArray.lower(`sv`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterByteArray.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * Takes no arguments beyond the object pointer. The call still raises and lowers the counter
     * like every other method.
     */
    @Throws(MemostException::class)override fun `convertLateLegacy`() {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_convert_late_legacy(
                        ptr,uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * dest is a second MemostApp passed through its own converter. Only this object's counter is
     * raised around the call.
     */
    @Throws(MemostException::class)override fun `copyFolderToVault`(`folderId`: String, `dest`: MemostApp, `homeSectionName`: String): VaultCopySummary {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_copy_folder_to_vault(
                        ptr,
                        FfiConverterString.lower(`folderId`),
                        FfiConverterTypeMemostApp.lower(`dest`),
                        FfiConverterString.lower(`homeSectionName`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeVaultCopySummary.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * The DocMeta is lifted after the counter is lowered. It depends only on the returned value.
     */
    @Throws(MemostException::class)override fun `createDailyNote`(`title`: String, `folderName`: String): DocMeta {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_daily_note(
                        ptr,
                        FfiConverterString.lower(`title`),
                        FfiConverterString.lower(`folderName`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * folderId may be null. It is lowered as an optional, so null reaches the native side as an
     * absent value.
     */
    @Throws(MemostException::class)override fun `createDatabase`(`folderId`: String?, `name`: String): DocMeta {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_database(
                        ptr,
                        FfiConverterOptionalString.lower(`folderId`),
                        FfiConverterString.lower(`name`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    

    /**
     * As in createDatabase, a null folderId is sent as an absent optional, not as an empty string.
     */
    @Throws(MemostException::class)override fun `createDocument`(`folderId`: String?): DocMeta {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val result = try {
                    val ptr = this.uniffiClonePointer()
                    val uniffi_out_err = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_document(
                        ptr,
                        FfiConverterOptionalString.lower(`folderId`),uniffi_out_err)
                    uniffiCheckCallStatus(MemostException, uniffi_out_err)
                    value
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDocMeta.lift(result)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
}
