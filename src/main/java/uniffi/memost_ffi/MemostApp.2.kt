package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Handle over one native object. callCounter counts the live references to it. Zero means the
 * object is destroyed, and every method then refuses to run. Each method raises the count for the
 * length of its native call and lowers it afterwards. Whichever decrement brings it to zero runs
 * cleanable.clean(). All methods below share this same guarded-call shape and differ only in
 * arguments, error handler and result converter.
 */
@Suppress("RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "RemoveExplicitTypeArguments", "FunctionName", "PropertyName")
open class MemostApp(
    private val callCounter: AtomicLong,
    private val pointer: Pointer,
    private val cleanable: UniffiCleaner.Cleanable,
) : Disposable, AutoCloseable, MemostAppInterface {

    /**
     * Errors reported by the native side reach the caller as MemostException. The destroyed and
     * overflow cases throw IllegalStateException instead.
     */
    @Throws(MemostException::class)
    override fun `accountOrgRefresh`(`email`: kotlin.String) : kotlin.String {
        // Retry loop. The count is read, checked, then swapped with compareAndSet. If another
        // thread changed it in between, the swap fails and the count is read again. The loop ends
        // only by returning, throwing, or breaking at the cap.
        while (true) {
            val count = callCounter.get()
            // Zero means no reference remains, so calling into native code would reach a released
            // object. Fail in Kotlin instead.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is the cap. Adding one would wrap to Long.MIN_VALUE and defeat the
            // zero test, so leave the loop and throw the overflow error below.
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The clone is taken only after the call reference is held, so the object
                    // cannot be released between cloning and the native call.
                    val clonedPointer = uniffiClonePointer()
                    // A fresh status is used for each call. The native function writes its outcome
                    // into it, and it is always the last argument.
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_org_refresh(clonedPointer,
                        FfiConverterString.lower(`email`),
                        status)
                    // This must run before result is used. An error status becomes a
                    // MemostException here and the result is dropped. The finally block still
                    // lowers the counter.
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    // This runs on success and on exception alike, so the count always returns to
                    // its earlier value. If this decrement reaches zero, no other reference is
                    // left, and this call releases the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the reference is dropped. It reads only the returned
                // value, not the object.
                return FfiConverterString.lift(value)
            }
        }
        // Reached only through the break at Long.MAX_VALUE, never after a successful call.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    override fun `accountOrgStatus`(`email`: kotlin.String) : kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_org_status(clonedPointer,
                        FfiConverterString.lower(`email`),
                        status)
                    // No error type is declared for this method, so it has no @Throws and the null
                    // handler takes the place of MemostException.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `accountRefresh`(`email`: kotlin.String) : kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_refresh(clonedPointer,
                        FfiConverterString.lower(`email`),
                        status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Unit-returning. Nothing is kept from the native call, and success is known only from the
     * status check.
     */
    @Throws(MemostException::class)
    override fun `accountReleaseHost`(`email`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_release_host(clonedPointer,
                        FfiConverterString.lower(`email`),
                        status)
                    // A failure here throws before the return below. The caller can therefore
                    // treat a normal return as success.
                    uniffiCheckCallStatus(MemostException, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returns after one successful swap. The loop repeats only when compareAndSet lost
                // a race with another thread.
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `accountRemove`(`email`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_remove(clonedPointer,
                        FfiConverterString.lower(`email`),
                        status)
                    uniffiCheckCallStatus(MemostException, status)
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

    @Throws(MemostException::class)
    override fun `accountSetBackupEnabled`(`email`: kotlin.String, `on`: kotlin.Boolean) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // Arguments are lowered in parameter order, email then on, and the status goes
                    // last.
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_set_backup_enabled(clonedPointer,
                        FfiConverterString.lower(`email`),
                        FfiConverterBoolean.lower(`on`),
                        status)
                    uniffiCheckCallStatus(MemostException, status)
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

    @Throws(MemostException::class)
    override fun `accountSetOrgPassword`(`email`: kotlin.String, `password`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // The password is lowered like any other string argument, and the status check
                    // follows as usual.
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_set_org_password(clonedPointer,
                        FfiConverterString.lower(`email`),
                        FfiConverterString.lower(`password`),
                        status)
                    uniffiCheckCallStatus(MemostException, status)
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

    override fun `accountsJson`() : kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_accounts_json(clonedPointer, status)
                    // Takes no arguments beyond the pointer and the status. Only the object's own
                    // state shapes the returned string.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `addFolderFile`(`folderId`: kotlin.String?, `attachmentId`: kotlin.String, `name`: kotlin.String) : FileMeta {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // folderId is nullable, and FfiConverterOptionalString carries null across as
                    // well as a value. The other two arguments must be non-null.
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_add_folder_file(clonedPointer,
                        FfiConverterOptionalString.lower(`folderId`),
                        FfiConverterString.lower(`attachmentId`),
                        FfiConverterString.lower(`name`),
                        status)
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The result is a record, so it is lifted with FileMeta's converter rather than
                // the string one.
                return FfiConverterTypeFileMeta.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    override fun `allStrings`() : Map<kotlin.String, kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_all_strings(clonedPointer, status)
                    // No error type is declared here either, so the null handler checks the
                    // status.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The map is rebuilt from the returned value on the Kotlin side, after the call
                // reference is released.
                return FfiConverterMapStringString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `appendTranscriptParagraphs`(`docId`: kotlin.String, `attachmentId`: kotlin.String, `nodesJson`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_append_transcript_paragraphs(clonedPointer,
                        FfiConverterString.lower(`docId`),
                        FfiConverterString.lower(`attachmentId`),
                        FfiConverterString.lower(`nodesJson`),
                        status)
                    uniffiCheckCallStatus(MemostException, status)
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

    override fun `atRestLegacyCount`() : kotlin.UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // Only the pointer and the status are passed. The count comes from the
                    // object's state at the moment of the call.
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_at_rest_legacy_count(clonedPointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The native value is unsigned 32-bit. Lifting it to kotlin.UInt keeps values
                // above Int.MAX_VALUE positive.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    override fun `atRestNoticeKey`() : kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // The result is a plain string lifted after release, like the other string
                    // getters.
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_at_rest_notice_key(clonedPointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `attachmentIndex`() : List<AttachmentRec> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_index(clonedPointer, status)
                    // The list is lifted only if this check passes, so a failure never yields a
                    // partial list.
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Each element is lifted as an AttachmentRec by the sequence converter.
                return FfiConverterSequenceTypeAttachmentRec.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun `attachmentLiveRefCount`(`attId`: kotlin.String) : kotlin.UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // Hold a call reference so the native object is not freed during the call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_live_ref_count(clonedPointer,
                        FfiConverterString.lower(`attId`),
                        status)
                    // An error status throws here, and no count is returned.
                    uniffiCheckCallStatus(MemostException, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returned as kotlin.UInt, the same as atRestLegacyCount.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
}
