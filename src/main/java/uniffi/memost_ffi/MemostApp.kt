package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps a Rust object handle. The Rust object is freed only when the call counter reaches zero,
 * either through destroy/close or through the cleaner after garbage collection.
 */
open class MemostApp :
    Disposable,
    AutoCloseable,
    MemostAppInterface
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The cleaner frees the Rust object if this wrapper is garbage collected without destroy
        // being called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Instantiates an object with no connected Rust object. Any attempt to
     * actually use an object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // The pointer property is already null here, so the registered action has nothing to free.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    constructor(`configDir`: kotlin.String) :
        this(
        uniffiRustCall() { _status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_constructor_memostapp_new(
        FfiConverterString.lower(`configDir`),_status)
}
    )

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1, which stands for this wrapper's own reference. Every in-flight call adds 1
    // while it runs, and destroy removes the initial 1.
    private val callCounter = AtomicLong(1)

    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_memostapp(ptr, status)
                }
            }
        }
    }

    // While calls are running, the counter stays above zero, so the free is put off until the last
    // of those calls finishes.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // If the compare-and-set fails, the counter changed in between, so it is re-read and
            // checked again.
            val c = this.callCounter.get()
            // Zero means destroy has already released the last reference, and the handle may
            // already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Incrementing past this value would wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // Each call receives a fresh clone from Rust rather than the stored pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Throws NullPointerException on an instance built with NoPointer, because its pointer is
    // null.
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_memostapp(pointer!!, status)
        }
    }

    // Runs a native call with a fresh status and raises any error it reports.
    private inline fun <U, E : Exception> rustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
        val status = UniffiRustCallStatus()
        // The status is filled in by the native call and checked only after it returns; on an
        // error the return value is dropped and the handler's exception is thrown.
        val returnValue = callback(status)
        uniffiCheckCallStatus(errorHandler, status)
        return returnValue
    }

    private inline fun <U> rustCall(callback: (UniffiRustCallStatus) -> U): U {
        return rustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
    }

    @Throws(MemostException::class)override fun accountAddAsOwner(`email`: kotlin.String, `ownerPassword`: kotlin.String, `name`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String)
        = 
        callWithPointer {
            // Errors from Rust come back as MemostException. Methods using plain uniffiRustCall
            // declare no such exception.
            uniffiRustCallWithError(MemostException) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_add_as_owner(
            it, FfiConverterString.lower(`email`),FfiConverterString.lower(`ownerPassword`),FfiConverterString.lower(`name`),FfiConverterString.lower(`deviceName`),FfiConverterString.lower(`platform`),_status)
        }
    }
    
    override fun accountBackupEligibility(`email`: kotlin.String, `paths`: List<uniffi.memost_ffi.VaultPathFfi>): List<uniffi.memost_ffi.VaultBackupStatusFfi> =
        callWithPointer {
    FfiConverterSequenceTypeVaultBackupStatusFfi.lift(
            uniffiRustCall() { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_backup_eligibility(
            it, FfiConverterString.lower(`email`),FfiConverterSequenceTypeVaultPathFfi.lower(`paths`),_status)
}
    )
    }
    
    override fun accountBackupEnabled(`email`: kotlin.String): kotlin.Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(
            uniffiRustCall() { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_backup_enabled(
            it, FfiConverterString.lower(`email`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun accountBackupForget(`email`: kotlin.String, `vaultId`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_backup_forget(
            it, FfiConverterString.lower(`email`),FfiConverterString.lower(`vaultId`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun accountBackupList(`email`: kotlin.String): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_backup_list(
            it, FfiConverterString.lower(`email`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun accountBackupPush(`email`: kotlin.String, `paths`: List<uniffi.memost_ffi.VaultPathFfi>): kotlin.UInt =
        callWithPointer {
    FfiConverterUInt.lift(
            uniffiRustCallWithError(MemostException) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_backup_push(
            it, FfiConverterString.lower(`email`),FfiConverterSequenceTypeVaultPathFfi.lower(`paths`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun accountClaimHost(`email`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_claim_host(
            it, FfiConverterString.lower(`email`),_status)
        }
    }
    
    override fun accountDeviceStatus(`email`: kotlin.String): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCall() { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_device_status(
            it, FfiConverterString.lower(`email`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun accountIapContext(`email`: kotlin.String): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_iap_context(
            it, FfiConverterString.lower(`email`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun accountIapSubmit(`email`: kotlin.String, `transactions`: List<kotlin.String>): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_iap_submit(
            it, FfiConverterString.lower(`email`),FfiConverterSequenceString.lower(`transactions`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun accountOrgPassword(`email`: kotlin.String): kotlin.String? =
        callWithPointer {
    // The result is null when Rust returns no value.
    FfiConverterOptionalString.lift(
            uniffiRustCallWithError(MemostException) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_account_org_password(
            it, FfiConverterString.lower(`email`),_status)
}
    )
    }
    
    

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

    @Throws(MemostException::class)override fun `attachmentOrphans`(): List<OrphanAttachment> {
            return FfiConverterSequenceTypeOrphanAttachment.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_orphans(it, status) }
}
    )
    }
    
    @Throws(MemostException::class)override fun `attachmentPath`(`attachmentId`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_path(it,
        FfiConverterString.lower(`attachmentId`),status) }
}
    )
    }
    
    // Uses the null error handler, so no MemostException is declared. Failures surface through
    // that handler instead.
    override fun `attachmentPending`(`attachmentId`: kotlin.String): kotlin.Boolean {
            return FfiConverterBoolean.lift(
    callWithPointer {
    it -> rustCallWithError(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_pending(it,
        FfiConverterString.lower(`attachmentId`),status) }
}
    )
    }
    
    // Paged read: offset and maxChars are unsigned and are passed through unchanged.
    @Throws(MemostException::class)override fun `attachmentText`(`attId`: kotlin.String, `offset`: kotlin.ULong, `maxChars`: kotlin.UInt): AttachmentTextPage {
            return FfiConverterTypeAttachmentTextPage.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_text(it,
        FfiConverterString.lower(`attId`),FfiConverterULong.lower(`offset`),FfiConverterUInt.lower(`maxChars`),status) }
}
    )
    }
    
    // Returns null when the optional lifted from the result is empty.
    @Throws(MemostException::class)override fun `attachmentTextInfo`(`attId`: kotlin.String): AttachmentTextInfo? {
            return FfiConverterOptionalTypeAttachmentTextInfo.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_text_info(it,
        FfiConverterString.lower(`attId`),status) }
}
    )
    }
    
    @Throws(MemostException::class)override fun `attachmentTextList`(): List<AttachmentTextInfo> {
            return FfiConverterSequenceTypeAttachmentTextInfo.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_text_list(it, status) }
}
    )
    }
    
    override fun `attachmentTextProgress`(): AttachmentTextProgress {
            return FfiConverterTypeAttachmentTextProgress.lift(
    callWithPointer {
    it -> rustCallWithError(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_attachment_text_progress(it, status) }
}
    )
    }
    
    override fun `availableLocales`(): List<kotlin.String> {
            return FfiConverterSequenceString.lift(
    callWithPointer {
    it -> rustCallWithError(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_available_locales(it, status) }
}
    )
    }
    
    override fun `backupCheckDestination`(`dest`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>): kotlin.String? {
            return FfiConverterOptionalString.lift(
    callWithPointer {
    it -> rustCallWithError(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_check_destination(it,
        FfiConverterString.lower(`dest`),FfiConverterString.lower(`baseDir`),FfiConverterSequenceTypeVaultPathFfi.lower(`spaces`),status) }
}
    )
    }
    
    @Throws(MemostException::class)override fun `backupCheckPointPassword`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String, `point`: kotlin.String, `password`: kotlin.String): kotlin.Boolean {
            return FfiConverterBoolean.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_check_point_password(it,
        FfiConverterString.lower(`dest`),FfiConverterString.lower(`deviceDir`),FfiConverterString.lower(`vaultId`),FfiConverterString.lower(`point`),FfiConverterString.lower(`password`),status) }
}
    )
    }
    
    // Returns nothing, and the block's result is discarded.
    override fun `backupNoteLocked`(`vaultId`: kotlin.String) {
            callWithPointer {
    it -> rustCallWithError(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_note_locked(it,
        FfiConverterString.lower(`vaultId`),status) }
}
    }
    
    @Throws(MemostException::class)override fun `backupPoints`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String): List<BackupPointListingFfi> {
            return FfiConverterSequenceTypeBackupPointListingFfi.lift(
    callWithPointer {
    it -> rustCallWithError(MemostException.ErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_points(it,
        FfiConverterString.lower(`dest`),FfiConverterString.lower(`deviceDir`),FfiConverterString.lower(`vaultId`),status) }
}
    )
    }
    
    override fun `backupPrefs`(): BackupPrefsFfi {
            return FfiConverterTypeBackupPrefsFfi.lift(
    callWithPointer {
    it -> rustCallWithError(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_prefs(it, status) }
}
    )
    }
    
    // The seven String arguments are lowered in this exact order to match the native function's
    // parameters. Swapping two of them still compiles but sends the wrong values.
    @kotlin.jvm.Throws(MemostException::class)override fun `backupRestorePoint`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String, `point`: kotlin.String, `password`: kotlin.String, `ownerPassword`: kotlin.String, `homeSectionName`: kotlin.String): VaultCopySummary {
        // The loop repeats only when compareAndSet loses a race with another thread. It then
        // re-reads the counter and checks it again.
        while (true) {
            val c = this.callCounter.get()
            // A zero count means the native object is already freed, so the call stops before the
            // pointer is used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Adding one to Long.MAX_VALUE would wrap to Long.MIN_VALUE and corrupt the count. The
            // loop breaks out to the overflow error instead, leaving the counter unchanged.
            if (c == Long.MAX_VALUE) {
                break
            }
            // Now we can safely do the method call without the pointer being freed concurrently.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                // The counter was raised by exactly one. The finally block lowers it by exactly
                // one, even when the native call or the status check throws.
                val value = try {
                    // A fresh status is used per call so that an earlier call's error cannot leak
                    // into this one.
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_restore_point(
                        uniffiClonePointer(),
FfiConverterString.lower(`dest`),
FfiConverterString.lower(`deviceDir`),
FfiConverterString.lower(`vaultId`),
FfiConverterString.lower(`point`),
FfiConverterString.lower(`password`),
FfiConverterString.lower(`ownerPassword`),
FfiConverterString.lower(`homeSectionName`),
_status
)
                    // On an error status this throws before result is returned, so no value is
                    // lifted.
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    // This decrements the call counter.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        // The counter starts at 1, so a finished call normally brings it back to
                        // at least 1. It reaches zero here only if that initial share was released
                        // while the call was running. This thread is then the last user and frees
                        // the native object.
                        this.cleanable.clean()
                    }
                }
                // Lifting happens after the counter is released. It only reads the returned value,
                // not the pointer.
                return FfiConverterTypeVaultCopySummary.lift(value)
            }
        }
        // Reached only through the break on Long.MAX_VALUE. No call was made.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // spaces is lowered as one sequence, so an empty list is still passed to the native side.
    @kotlin.jvm.Throws(MemostException::class)override fun `backupRunNow`(`deviceLabel`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>, `appVersion`: kotlin.String): BackupPointFfi {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_run_now(
                        uniffiClonePointer(),
FfiConverterString.lower(`deviceLabel`),
FfiConverterString.lower(`baseDir`),
FfiConverterSequenceTypeVaultPathFfi.lower(`spaces`),
FfiConverterString.lower(`appVersion`),
_status
)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return FfiConverterTypeBackupPointFfi.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // retentionDays is a UInt and is passed on without any range check here. Zero is forwarded as
    // is.
    @kotlin.jvm.Throws(MemostException::class)override fun `backupSetPrefs`(`enabled`: kotlin.Boolean, `dest`: kotlin.String, `retentionDays`: kotlin.UInt, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>): Unit {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_set_prefs(
                        uniffiClonePointer(),
FfiConverterBoolean.lower(`enabled`),
FfiConverterString.lower(`dest`),
FfiConverterUInt.lower(`retentionDays`),
FfiConverterString.lower(`baseDir`),
FfiConverterSequenceTypeVaultPathFfi.lower(`spaces`),
_status
)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                // A Unit method has nothing to lift, so it returns straight after the finally
                // block has released the counter.
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // This method declares no MemostException, so it carries no @Throws annotation.
    override fun `backupSources`(`dest`: kotlin.String): List<BackupSourceFfi> {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_sources(
                        uniffiClonePointer(),
FfiConverterString.lower(`dest`),
_status
)
                    // The status is checked with UniffiNullRustCallStatusErrorHandler rather than
                    // MemostException.ErrorHandler. This matches the missing @Throws on this
                    // method.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeBackupSourceFfi.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // spaces is lowered as one sequence. An empty list is sent as is, and the result is whatever
    // list the native side returns.
    override fun `backupStatus`(`spaces`: List<VaultPathFfi>): List<BackupSpaceStatusFfi> {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_backup_status(
                        uniffiClonePointer(),
FfiConverterSequenceTypeVaultPathFfi.lower(`spaces`),
_status
)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeBackupSpaceStatusFfi.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // Takes no arguments beyond the object's own pointer. Any failure comes back only through the
    // status check.
    @kotlin.jvm.Throws(MemostException::class)override fun `bootstrapIndexIfNeeded`(): Unit {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_bootstrap_index_if_needed(
                        uniffiClonePointer(),
                        _status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // The new owner password crosses to the native side as a lowered String, the same as any other
    // text argument.
    @kotlin.jvm.Throws(MemostException::class)override fun `changeOwnerPassword`(`newOwnerPassword`: kotlin.String): Unit {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_change_owner_password(
                        uniffiClonePointer(),
FfiConverterString.lower(`newOwnerPassword`),
_status
)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // old and new have the same type, so the order of the two lower calls must stay old first,
    // then new.
    @kotlin.jvm.Throws(MemostException::class)override fun `changePassword`(`old`: kotlin.String, `new`: kotlin.String): Unit {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_change_password(
                        uniffiClonePointer(),
FfiConverterString.lower(`old`),
FfiConverterString.lower(`new`),
_status
)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // The report is lifted only after a successful status check and after the counter has been
    // released.
    @kotlin.jvm.Throws(MemostException::class)override fun `checkSpaceIntegrity`(): SpaceIntegrityReport {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_check_space_integrity(
                        uniffiClonePointer(),
                        _status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return FfiConverterTypeSpaceIntegrityReport.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // The native result is a raw value converted by FfiConverterUInt.lift, so it is never
    // negative.
    @kotlin.jvm.Throws(MemostException::class)override fun `cleanUpStrayNoteFiles`(): kotlin.UInt {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_clean_up_stray_note_files(
                        uniffiClonePointer(),
                        _status)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // Like backupSources, this method declares no MemostException and is checked with the null
    // error handler.
    override fun `clearLockDiag`(): Unit {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_clear_lock_diag(
                        uniffiClonePointer(),
                        _status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // sessionId is a ULong passed through FfiConverterULong, so its full unsigned range reaches
    // the native side.
    @kotlin.jvm.Throws(MemostException::class)override fun `coeditClose`(`sessionId`: kotlin.ULong): Unit {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_close(
                        uniffiClonePointer(),
FfiConverterULong.lower(`sessionId`),
_status
)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    

    // sessionId and incomingHlc are both ULong. Their positions in the argument list keep them
    // apart, so their order must not change.
    @kotlin.jvm.Throws(MemostException::class)override fun `coeditFolded`(`sessionId`: kotlin.ULong, `incomingHash`: kotlin.String, `incomingHlc`: kotlin.ULong, `snapshot`: kotlin.ByteArray): Unit {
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
                    val _status = UniffiRustCallStatus()
                    // snapshot is lowered as a byte array. An empty array is still passed.
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_coedit_folded(
                        uniffiClonePointer(),
FfiConverterULong.lower(`sessionId`),
FfiConverterString.lower(`incomingHash`),
FfiConverterULong.lower(`incomingHlc`),
FfiConverterByteArray.lower(`snapshot`),
_status
)
                    uniffiCheckCallStatus(MemostException.ErrorHandler, _status)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        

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
    
    /**
     * Create a missing vault locally for recovery and local-first startup.
     */
    @Throws(MemostException::class) override fun createVaultLocal(`path`: kotlin.String, `password`: kotlin.String)
    {
        // Check and increment the call counter, to keep the object alive.
        do {
            // This is a snapshot. compareAndSet below retries the whole check if another thread
            // changed the count in between, so two concurrent calls never both act on the same
            // stale value.
            val c = this.callCounter.get()
            // Zero means the cleaner has run or is about to. Refusing here keeps a late call from
            // raising the count from 0 back to 1 and using a freed handle.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Raising the count past Long.MAX_VALUE would wrap it negative and break the zero test
            // that decides cleanup, so the call is refused first.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // The increment sits outside the try. A throw from the check loop leaves the count
        // untouched, and the finally only undoes an increment that succeeded.
        try {
            // The pointer is cloned only while the count is raised. If the clone throws, the
            // finally still releases the count.
            val ptr = this.uniffiClonePointer()
            // A fresh status per call. The native side writes the outcome here instead of throwing
            // across the boundary.
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_vault_local(
                ptr,
                FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),status)
            // Raises MemostException when the status reports an error. The finally below still
            // runs, so a failed call releases its hold like a successful one.
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If the object's own hold was dropped while this call was running, cleanup
                // happens here at the end of the call, not earlier.
                this.cleanable.clean()
            }
        }
    }
    

    override fun `currentLocale`(): kotlin.String {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // The try is an expression, so the raw native result leaves the pinned section only after
        // the status check has passed.
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_current_locale(
                ptr, status)
            // This handler has no error type to decode. Any non-success status still ends the call
            // with an exception instead of returning a value.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        // Lifting happens after the count is released. It reads only the returned value, not this
        // object's handle.
        return FfiConverterString.lift(value)
    }


    /**
     * Create an inline spreadsheet database inside a Morandi document.
     */
    @Throws(MemostException::class) override fun `createInlineDatabase`(`hostDocId`: kotlin.String, `name`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_inline_database(
                ptr,
                FfiConverterString.lower(`hostDocId`),FfiConverterString.lower(`name`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        // The lift into DocMeta is also done outside the pinned section, for the same reason as
        // the string lift in currentLocale.
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    @Throws(MemostException::class) override fun createFolder(`name`: kotlin.String, `parentId`: kotlin.String?): FolderMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // A null parentId goes through FfiConverterOptionalString, so absence is encoded
            // explicitly instead of as a string.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_folder(
                ptr,
                FfiConverterString.lower(`name`),FfiConverterOptionalString.lower(`parentId`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeFolderMeta.lift(value)
    }
    

    
    /**
     * Unlike createVault, this passes a phrase along with the path and password. All three are
     * lowered as plain strings in the order shown.
     */
    @Throws(MemostException::class) override fun createJoiningVault(`path`: kotlin.String, `password`: kotlin.String, `phrase`: kotlin.String)
    {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // Unit-returning calls have no result to lift, so the status check is the only signal
            // of failure.
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_joining_vault(
                ptr,
                FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),FfiConverterString.lower(`phrase`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }
    

    
    /**
     * Create a new top-level Notion-style section / folder.
     */
    @Throws(MemostException::class) override fun `createSection`(`name`: kotlin.String): FolderMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_section(
                ptr,
                FfiConverterString.lower(`name`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeFolderMeta.lift(value)
    }
    

    
    /**
     * Create a new Spreadsheet doc with an opening sheet.
     */
    @Throws(MemostException::class) override fun `createSpreadsheet`(`folderId`: kotlin.String?, `name`: kotlin.String, `sheetName`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // folderId is nullable and lowered as an optional, while name and sheetName are
            // required strings. The argument order must match the native signature exactly.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_spreadsheet(
                ptr,
                FfiConverterOptionalString.lower(`folderId`),FfiConverterString.lower(`name`),FfiConverterString.lower(`sheetName`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    
    /**
     * Materializes a converted workbook into a new spreadsheet doc under `folderId`.
     * `contentJson` is the folded `{ sheets: [...] }` shape.
     */
    @Throws(MemostException::class) override fun `createSpreadsheetFromBody`(`folderId`: kotlin.String?, `fileName`: kotlin.String, `contentJson`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // contentJson is passed through as a single string. Its shape is not checked on this
            // side, so malformed content is reported through the status as MemostException.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_spreadsheet_from_body(
                ptr,
                FfiConverterOptionalString.lower(`folderId`),FfiConverterString.lower(`fileName`),FfiConverterString.lower(`contentJson`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    
    /**
     * Create an inline Spreadsheet database inside a Morandi document.
     */
    @Throws(MemostException::class) override fun `createInlineSpreadsheet`(`hostDocId`: kotlin.String, `name`: kotlin.String, `sheetName`: kotlin.String): InlineSpreadsheetFfi {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // The result is lifted with FfiConverterTypeInlineSpreadsheetFfi, not
            // FfiConverterTypeDocMeta, unlike createInlineDatabase.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_inline_spreadsheet(
                ptr,
                FfiConverterString.lower(`hostDocId`),FfiConverterString.lower(`name`),FfiConverterString.lower(`sheetName`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeInlineSpreadsheetFfi.lift(value)
    }
    

    
    /**
     * Create a new empty vault directory, initialize the local DEK, and register ModVault.
     */
    @Throws(MemostException::class) override fun createVault(`path`: kotlin.String, `password`: kotlin.String)
    {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_vault(
                ptr,
                FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }
    

    
    /**
     * Create a child Document under `parentId`.
     */
    @Throws(MemostException::class) override fun createSubnote(`parentId`: kotlin.String, `title`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_subnote(
                ptr,
                FfiConverterString.lower(`parentId`),FfiConverterString.lower(`title`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    
    /**
     * Same pinning pattern as createSection. The name is the only argument, and the result is
     * lifted as FolderMeta.
     */
    @Throws(MemostException::class) override fun `dailyFolder`(`name`: kotlin.String): FolderMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_daily_folder(
                ptr,
                FfiConverterString.lower(`name`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeFolderMeta.lift(value)
    }
    

    
    /**
     * Takes no arguments beyond the handle and status. The result is lifted as a string, and
     * errors are mapped to MemostException.
     */
    @Throws(MemostException::class) override fun `dashboardGet`(): kotlin.String {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dashboard_get(
                ptr, status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }
    

    
    @Throws(MemostException::class) override fun `dashboardQuery`(`spec`: kotlin.String, `edges`: List<kotlin.Long>, `days`: List<kotlin.String>): kotlin.String {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // edges and days are lowered as separate sequences of Long and String. An empty list
            // is still a valid sequence, so it is passed on as empty rather than as absent.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dashboard_query(
                ptr,
                FfiConverterString.lower(`spec`),FfiConverterSequenceLong.lower(`edges`),FfiConverterSequenceString.lower(`days`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This is the same release point as in the other methods. It may free the handle
                // if this was the last outstanding use.
                this.cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }
    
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
    


    @Throws(MemostException::class)
    override fun iapAppleContext(): String {
            // The result is converted after callWithPointer has returned and given back its count.
            // The conversion does not need the object pointer.
            return FfiConverterString.lift(
    callWithPointer {
    // A failure status from the native call is thrown as MemostException through ErrorHandler.
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_iap_apple_context(
        it, _status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun iapAppleSubmit(`transactions`: List<String>): String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_iap_apple_submit(
        it, FfiConverterSequenceString.lower(`transactions`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importAttachment`(`name`: kotlin.String, `bytes`: kotlin.ByteArray): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_attachment(
        it, FfiConverterString.lower(`name`),
        FfiConverterByteArray.lower(`bytes`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importAttachmentFromPath`(`name`: kotlin.String, `srcPath`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_attachment_from_path(
        it, FfiConverterString.lower(`name`),
        FfiConverterString.lower(`srcPath`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importAttachmentFromPathAs`(`id`: kotlin.String, `name`: kotlin.String, `srcPath`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_attachment_from_path_as(
        it, FfiConverterString.lower(`id`),
        FfiConverterString.lower(`name`),
        FfiConverterString.lower(`srcPath`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importEnex`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): List<DocMeta> {
            return FfiConverterSequenceTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_enex(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importEpub`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): FolderMeta {
            return FfiConverterTypeFolderMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_epub(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importHtml`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `choice`: HtmlChoice): DocMeta? {
            // May return null, unlike the other single-document imports.
            return FfiConverterOptionalTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_html(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),
        FfiConverterTypeHtmlChoice.lower(`choice`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importJwpub`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): FolderMeta {
            return FfiConverterTypeFolderMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_jwpub(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importMarkdown`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta {
            return FfiConverterTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_markdown(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importNote`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta {
            return FfiConverterTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_note(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    // tzOffsetMinutes is passed through unchanged as a signed Int.
    @Throws(MemostException::class)
    override fun `importNotion`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `includeImages`: kotlin.Boolean, `includeFiles`: kotlin.Boolean, `includeUnlinked`: kotlin.Boolean, `tzOffsetMinutes`: kotlin.Int): NotionSummary {
            return FfiConverterTypeNotionSummary.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_notion(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),
        FfiConverterBoolean.lower(`includeImages`),
        FfiConverterBoolean.lower(`includeFiles`),
        FfiConverterBoolean.lower(`includeUnlinked`),
        FfiConverterInt.lower(`tzOffsetMinutes`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importPath`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `htmlChoice`: HtmlChoice): ImportSummary {
            return FfiConverterTypeImportSummary.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_path(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),
        FfiConverterTypeHtmlChoice.lower(`htmlChoice`),_status)
    }
    }
    )
    }
    

    
    // Takes only the source path; no folder or HTML choice applies here.
    @Throws(MemostException::class)
    override fun `importPlan`(`srcPath`: kotlin.String): ImportPlan {
            return FfiConverterTypeImportPlan.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_plan(
        it, FfiConverterString.lower(`srcPath`),_status)
    }
    }
    )
    }
    

    
    /**
     * importPptx runs the counted-call pattern above. A failing status is raised as
     * MemostException through its ErrorHandler. A null folderId is passed as an absent optional.
     */
    @Throws(MemostException::class)
    override fun `importPptx`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta {
        // This retry loop exists because compareAndSet can lose to a concurrent call or release.
        // When it does, the count is read and checked again.
        while (true) {
            val count = callCounter.get()
            // This is checked before incrementing so that a call can never revive an object whose
            // counter already reached zero and whose native side was cleaned.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Breaking out instead of incrementing keeps count + 1 from wrapping to
            // Long.MIN_VALUE. The loop exit then throws the overflow error.
            if (count == Long.MAX_VALUE) {
                break
            }
            // A call is admitted only if the swap from the value just read succeeds. For example,
            // two threads both read 1 and one moves it to 2. The other's swap fails, so it loops,
            // reads 2 and tries to move it to 3.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The native function receives the value from uniffiClonePointer() rather than
                    // the pointer field itself.
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_pptx(
                        clonedPointer,
                        FfiConverterString.lower(`srcPath`),
                        FfiConverterOptionalString.lower(`folderId`),
                        status,
                    )
                    // A non-success status becomes an exception here, before the result is used.
                    // The finally block still releases the counter.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    // Release runs whether the call returned or threw. If another holder dropped
                    // the count while this call was running, say from 2 to 1, then this decrement
                    // to 0 is the one that cleans. Cleaning therefore waits for the last call in
                    // flight.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the counter has been released, so converting the returned
                // value does not keep the native object counted.
                return FfiConverterTypeDocMeta.lift(value)
            }
        }
        // This is reached only through the Long.MAX_VALUE break. The counter was not changed on
        // that path.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * importVault uses the same counted-call pattern as importPptx. All four string arguments are
     * required and are lowered in declaration order.
     */
    @Throws(MemostException::class)
    override fun `importVault`(
        `srcPath`: kotlin.String,
        `password`: kotlin.String,
        `ownerPassword`: kotlin.String,
        `homeSectionName`: kotlin.String,
    ): VaultCopySummary {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_vault(
                        clonedPointer,
                        FfiConverterString.lower(`srcPath`),
                        FfiConverterString.lower(`password`),
                        FfiConverterString.lower(`ownerPassword`),
                        FfiConverterString.lower(`homeSectionName`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeVaultCopySummary.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * This returns the native map lifted as String to String. An error status is raised as
     * MemostException.
     */
    @Throws(MemostException::class)
    override fun `inlineDatabaseHosts`(): Map<kotlin.String, kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_inline_database_hosts(
                        clonedPointer,
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterMapStringString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    override fun `isOrgVault`(`vaultId`: kotlin.String): kotlin.Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    // This handler is used because this native function is declared without an
                    // error type.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_is_org_vault(
                        clonedPointer,
                        FfiConverterString.lower(`vaultId`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * isUnlocked takes no arguments beyond the object and uses the same handler as isOrgVault.
     */
    override fun `isUnlocked`(): kotlin.Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_is_unlocked(
                        clonedPointer,
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * joinCancel has no return value, so nothing is lifted. The method returns as soon as the
     * counter is released.
     */
    override fun `joinCancel`() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_cancel(
                        clonedPointer,
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This returns once the native call has run and the counter is released. Only a
                // failed swap goes back around the loop.
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * joinExistingVault returns nothing. A native error surfaces as MemostException after the
     * counter has been released.
     */
    @Throws(MemostException::class)
    override fun `joinExistingVault`(
        `path`: kotlin.String,
        `password`: kotlin.String,
    ) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_existing_vault(
                        clonedPointer,
                        FfiConverterString.lower(`path`),
                        FfiConverterString.lower(`password`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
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

    /**
     * The approve flag is lowered through FfiConverterBoolean before crossing to the native side.
     */
    @Throws(MemostException::class)
    override fun `joinRequestRespond`(
        `reqId`: kotlin.String,
        `approve`: kotlin.Boolean,
    ) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_request_respond(
                        clonedPointer,
                        FfiConverterString.lower(`reqId`),
                        FfiConverterBoolean.lower(`approve`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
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

    /**
     * This takes the same arguments as joinRequestRespond plus password, and it calls a separate
     * native function.
     */
    @Throws(MemostException::class)
    override fun `joinRequestRespondSigned`(
        `reqId`: kotlin.String,
        `approve`: kotlin.Boolean,
        `password`: kotlin.String,
    ) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_request_respond_signed(
                        clonedPointer,
                        FfiConverterString.lower(`reqId`),
                        FfiConverterBoolean.lower(`approve`),
                        FfiConverterString.lower(`password`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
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

    /**
     * The native sequence is lifted into a List of JoinRequestFfi only after the counter is
     * released.
     */
    override fun `joinRequests`(): List<JoinRequestFfi> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_requests(
                        clonedPointer,
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeJoinRequestFfi.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * ownerPassword and discovery are nullable. They go through the Optional converters, so null
     * is passed as an absent value rather than failing.
     */
    @Throws(MemostException::class)
    override fun `joinSend`(
        `phrase`: kotlin.String,
        `ownerPassword`: kotlin.String?,
        `email`: kotlin.String,
        `name`: kotlin.String,
        `deviceName`: kotlin.String,
        `discovery`: DiscoveryProvider?,
    ) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_send(
                        clonedPointer,
                        FfiConverterString.lower(`phrase`),
                        FfiConverterOptionalString.lower(`ownerPassword`),
                        FfiConverterString.lower(`email`),
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`deviceName`),
                        FfiConverterOptionalTypeDiscoveryProvider.lower(`discovery`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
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

    /**
     * joinSendFromBackup takes the same arguments in the same order as joinSend. It differs only
     * in the native function it calls.
     */
    @Throws(MemostException::class)
    override fun `joinSendFromBackup`(
        `phrase`: kotlin.String,
        `ownerPassword`: kotlin.String?,
        `email`: kotlin.String,
        `name`: kotlin.String,
        `deviceName`: kotlin.String,
        `discovery`: DiscoveryProvider?,
    ) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = MemostException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_send_from_backup(
                        clonedPointer,
                        FfiConverterString.lower(`phrase`),
                        FfiConverterOptionalString.lower(`ownerPassword`),
                        FfiConverterString.lower(`email`),
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`deviceName`),
                        FfiConverterOptionalTypeDiscoveryProvider.lower(`discovery`),
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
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

    /**
     * joinStatus is declared without an error type. Its result is lifted into JoinStatusFfi.
     */
    override fun `joinStatus`(): JoinStatusFfi {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_status(
                        clonedPointer,
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeJoinStatusFfi.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * joinStop, like joinCancel, returns nothing and declares no MemostException.
     */
    override fun `joinStop`() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_join_stop(
                        clonedPointer,
                        status,
                    )
                    uniffiCheckCallStatus(handler, status)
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

    @Throws(MemostException::class)override fun `orgPassword`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_org_password(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `orgPushShare`(`members`: List<kotlin.String>): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_org_push_share(
            it, FfiConverterSequenceString.lower(`members`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `orgRefresh`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_org_refresh(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `orgStatus`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_org_status(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `pptxImportAvailable`(): kotlin.Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pptx_import_available(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proClaimHost`()
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_claim_host(
            it, _status)
        }
    }
    
    @Throws(MemostException::class)override fun `proClear`()
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_clear(
            it, _status)
        }
    }
    
    @Throws(MemostException::class)override fun `proLogin`(`email`: kotlin.String, `password`: kotlin.String): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_login(
            it, FfiConverterString.lower(`email`),FfiConverterString.lower(`password`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proPairPoll`(`userCode`: kotlin.String): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_pair_poll(
            it, FfiConverterString.lower(`userCode`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proPairStart`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_pair_start(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proPairStartFresh`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_pair_start_fresh(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proRefresh`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_refresh(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proReleaseHost`()
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_release_host(
            it, _status)
        }
    }
    
    @Throws(MemostException::class)override fun `proStatus`(): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_status(
            it, _status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `proVerify`(`email`: kotlin.String, `token`: kotlin.String): kotlin.String =
        callWithPointer {
    FfiConverterString.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_pro_verify(
            it, FfiConverterString.lower(`email`),FfiConverterString.lower(`token`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `purgeSyncDeleted`(`ids`: List<kotlin.String>): kotlin.UInt =
        callWithPointer {
    FfiConverterUInt.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_purge_sync_deleted(
            it, FfiConverterSequenceString.lower(`ids`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `readAttachment`(`attachmentId`: kotlin.String): kotlin.ByteArray =
        callWithPointer {
    FfiConverterByteArray.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_read_attachment(
            it, FfiConverterString.lower(`attachmentId`),_status)
}
    )
    }
    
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

    // Unlike saveDocumentEdit, this sends no folder or title. A null `base` is lowered as an
    // absent option.
    @Throws(MemostException::class)override fun `saveDocumentBodyEdit`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?): EditSavedFfi =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document_body_edit(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`contentJson`),FfiConverterOptionalString.lower(`base`),_status)
}
        }.let {
            // This lift runs only after the native call returns without error. On error
            // MemostException is thrown and the `let` block never runs.
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /**
     * Body save stamped with the editor's `sessionId`, an opaque
     * `lineage` and a `snapshot`, plus the optional read base.
     */
    @Throws(MemostException::class)override fun `saveDocumentBodyEditStamped`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?, `sessionId`: kotlin.ULong, `lineage`: kotlin.ByteArray, `snapshot`: kotlin.ByteArray): EditSavedFfi =
        callWithPointer {
            // `sessionId` crosses as an unsigned 64-bit value. `lineage` and `snapshot` are
            // lowered as raw bytes with no check here, so an empty array is passed on as is.
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document_body_edit_stamped(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`contentJson`),FfiConverterOptionalString.lower(`base`),FfiConverterULong.lower(`sessionId`),FfiConverterByteArray.lower(`lineage`),FfiConverterByteArray.lower(`snapshot`),_status)
}
        }.let {
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /**
     * Save edited content of a document, with an optional folder and
     * read base.
     */
    @Throws(MemostException::class)override fun `saveDocumentEdit`(`docId`: kotlin.String, `folderId`: kotlin.String?, `title`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?): EditSavedFfi =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document_edit(it, FfiConverterString.lower(`docId`),FfiConverterOptionalString.lower(`folderId`),FfiConverterString.lower(`title`),FfiConverterString.lower(`contentJson`),FfiConverterOptionalString.lower(`base`),_status)
}
        }.let {
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /** Save an edited spreadsheet. */
    @Throws(MemostException::class)override fun `saveSpreadsheetEdit`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String): EditSavedFfi =
        callWithPointer {
            // Here `base` is required and uses FfiConverterString, not the optional converter the
            // other save methods use, so null cannot be passed.
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_spreadsheet_edit(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`contentJson`),FfiConverterString.lower(`base`),_status)
}
        }.let {
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /** Search documents by query. */
    @Throws(MemostException::class)override fun `search`(`query`: kotlin.String): List<DocMeta> =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_search(it, FfiConverterString.lower(`query`),_status)
}
        }.let {
            FfiConverterSequenceTypeDocMeta.lift(it)
        }


    /** Search the content of attachments. */
    @Throws(MemostException::class)override fun `searchAttachments`(`ftsQuery`: kotlin.String, `limit`: kotlin.UInt, `scope`: AttachmentSearchScope?): List<AttachmentHit> =
        callWithPointer {
            // `limit` is a UInt, so a negative count cannot be passed. A null `scope` is lowered
            // as an absent option.
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_search_attachments(it, FfiConverterString.lower(`ftsQuery`),FfiConverterUInt.lower(`limit`),FfiConverterOptionalTypeAttachmentSearchScope.lower(`scope`),_status)
}
        }.let {
            FfiConverterSequenceTypeAttachmentHit.lift(it)
        }


    /** Search notes and attachments together. */
    @Throws(MemostException::class)override fun `searchWithAttachments`(`ftsQuery`: kotlin.String, `noteLimit`: kotlin.UInt, `attachmentLimit`: kotlin.UInt): AttachmentSearchResults =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_search_with_attachments(it, FfiConverterString.lower(`ftsQuery`),FfiConverterUInt.lower(`noteLimit`),FfiConverterUInt.lower(`attachmentLimit`),_status)
}
        }.let {
            FfiConverterTypeAttachmentSearchResults.lift(it)
        }


    /**
     * Returns the security migrations needed for the given vault paths.
     */
    override fun `securityMigrateOnStart`(`paths`: List<VaultPathFfi>): List<MigrationNeedFfi> =
        callWithPointer {
            // This call goes through uniffiRustCall with no error type, so unlike most methods
            // here it declares no MemostException and maps no typed error.
            uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_security_migrate_on_start(it, FfiConverterSequenceTypeVaultPathFfi.lower(`paths`),_status)
}
        }.let {
            FfiConverterSequenceTypeMigrationNeedFfi.lift(it)
        }


    /**
     * Runs the security migration for the open vault and returns the
     * resulting string.
     */
    @Throws(MemostException::class)override fun `securityMigrateOpenVault`(): kotlin.String =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_security_migrate_open_vault(it, _status)
}
        }.let {
            FfiConverterString.lift(it)
        }


    /** Set the default account. */
    @Throws(MemostException::class)override fun `setDefaultAccount`(`email`: kotlin.String) =
        callWithPointer {
    // Nothing is lifted from the native result, so callers get Unit.
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_default_account(it, FfiConverterString.lower(`email`),_status)
}
        }

    @Throws(MemostException::class)override fun `setDisconnectingAccount`(`email`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_disconnecting_account(it, FfiConverterString.lower(`email`),_status)
}
        }

    /** Set a document's properties from JSON. */
    @Throws(MemostException::class)override fun `setDocProperties`(`docId`: kotlin.String, `propertiesJson`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_doc_properties(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`propertiesJson`),_status)
}
        }

    override fun `setEditingDoc`(`docId`: kotlin.String, `open`: kotlin.Boolean) =
        callWithPointer {
    // Like securityMigrateOnStart, this maps no typed error and has no @Throws.
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_editing_doc(it, FfiConverterString.lower(`docId`),FfiConverterBoolean.lower(`open`),_status)
}
        }

    @Throws(MemostException::class)override fun `setFavorites`(`favorites`: List<Favorite>)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_favorites(
            it, FfiConverterSequenceTypeFavorite.lower(`favorites`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setHostAccount`(`email`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_host_account(
            it, FfiConverterString.lower(`email`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setIndexBaseDir`(`baseDir`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_index_base_dir(
            it, FfiConverterString.lower(`baseDir`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setJoinAccount`(`email`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_join_account(
            it, FfiConverterString.lower(`email`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setLocale`(`tag`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_locale(
            it, FfiConverterString.lower(`tag`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setNoteParent`(`docId`: kotlin.String, `parentId`: kotlin.String?): kotlin.Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
        UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_note_parent(
            it, FfiConverterString.lower(`docId`),FfiConverterOptionalString.lower(`parentId`),_status)
}
    )
    }
    
    @Throws(MemostException::class)override fun `setOrgPassword`(`password`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_org_password(
            it, FfiConverterString.lower(`password`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setOrgVault`(`vaultId`: kotlin.String, `on`: kotlin.Boolean)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_org_vault(
            it, FfiConverterString.lower(`vaultId`),FfiConverterBoolean.lower(`on`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setRefuseForeignSpaces`(`on`: kotlin.Boolean)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_refuse_foreign_spaces(
            it, FfiConverterBoolean.lower(`on`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSettingsJson`(`settingsJson`: kotlin.String)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_settings_json(
            it, FfiConverterString.lower(`settingsJson`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSyncCoEditIntervalSecs`(`secs`: kotlin.UInt)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_co_edit_interval_secs(
            it, FfiConverterUInt.lower(`secs`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSyncHost`(`on`: kotlin.Boolean)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_host(
            it, FfiConverterBoolean.lower(`on`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSyncHostMaxSessions`(`n`: kotlin.UByte)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_host_max_sessions(
            it, FfiConverterUByte.lower(`n`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSyncHostPort`(`port`: kotlin.UShort)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_host_port(
            it, FfiConverterUShort.lower(`port`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSyncIgnorePatterns`(`patterns`: List<kotlin.String>)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_ignore_patterns(
            it, FfiConverterSequenceString.lower(`patterns`),_status)
        }
    }
    
    @Throws(MemostException::class)override fun `setSyncIntervalSecs`(`secs`: kotlin.UInt)
        = 
        callWithPointer {
            uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
                UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_interval_secs(
            it, FfiConverterUInt.lower(`secs`),_status)
        }
    }
    
    /**
     * Throws MemostException when the native status reports an error the MemostException handler
     * maps.
     */
    @Throws(MemostException::class)override fun setSyncWanEnabled(`enabled`: kotlin.Boolean) {
        // Reserve a slot before touching the handle so the handle cannot be released while this
        // call uses it.
        do {
            val count = callCounter.get()
            // Zero means the count already reached zero and cleanup ran, so no new call may start
            // on this object.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Adding one here would wrap to Long.MIN_VALUE, and the count could then never return
            // to zero to trigger release.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // From here the slot is held; the finally block returns it whether the native call
        // succeeds or throws.
        try {
            val pointer = uniffiClonePointer()
            // A fresh status per call, so an error left by an earlier or concurrent call is never
            // read here.
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_wan_enabled(
                pointer,
                FfiConverterBoolean.lower(`enabled`),
                status)
            // This check runs inside the try, so a thrown MemostException still passes through the
            // decrement below.
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // Whichever call brings the count to zero runs cleanup, so release waits for every
            // call in flight to finish.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(MemostException::class)override fun setSyncWanServer(`server`: kotlin.String) {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_sync_wan_server(
                pointer,
                FfiConverterString.lower(`server`),
                status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    override fun setSystemLocale(`tag`: kotlin.String) {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_system_locale(
                pointer,
                FfiConverterString.lower(`tag`),
                status)
            // This method declares no MemostException, so its status is checked with
            // UniffiNullRustCallStatusErrorHandler instead of the MemostException handler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(MemostException::class)override fun setTaskChecked(`docId`: kotlin.String, `taskKey`: kotlin.String, `expectedText`: kotlin.String, `checked`: kotlin.Boolean): kotlin.Boolean {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // The try block yields the raw native return value; it is converted only after the slot is
        // released.
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_task_checked(
                pointer,
                FfiConverterString.lower(`docId`),
                FfiConverterString.lower(`taskKey`),
                FfiConverterString.lower(`expectedText`),
                FfiConverterBoolean.lower(`checked`),
                status)
            // If this throws, no result is returned and the lift below never runs.
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Runs after the counter is decremented, so it works only on the returned value and never
        // on this object's handle.
        return FfiConverterBoolean.lift(result)
    }

    @Throws(MemostException::class)override fun setVaultBackupEnabled(`on`: kotlin.Boolean) {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_vault_backup_enabled(
                pointer,
                FfiConverterBoolean.lower(`on`),
                status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * sinceEpochMs is passed to the native call unchanged as a Long.
     */
    @Throws(MemostException::class)override fun severedAttachmentEvents(`sinceEpochMs`: kotlin.Long): List<SeveredRefEvent> {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_severed_attachment_events(
                pointer,
                FfiConverterLong.lower(`sinceEpochMs`),
                status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // The raw native return is converted into a Kotlin list of SeveredRefEvent.
        return FfiConverterSequenceTypeSeveredRefEvent.lift(result)
    }

    @Throws(MemostException::class)override fun spacePasswordChange(
        `old`: kotlin.String,
        `new`: kotlin.String,
    ) {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_space_password_change(
                pointer,
                FfiConverterString.lower(`old`, ),
                FfiConverterString.lower(`new`, ),
                status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Declares no error type, so the status uses the null error handler.
     */
    override fun suggestedHostMaxSessions(): HostSessionsSuggestionFfi {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_suggested_host_max_sessions(
                pointer,
                status)
            // A failed status here is not mapped to MemostException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeHostSessionsSuggestionFfi.lift(result)
    }

    /**
     * May return null; the optional converter below turns the native value into either null or a
     * SyncActivityFfi.
     */
    override fun syncActivity(): SyncActivityFfi? {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_activity(
                pointer,
                status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Null is a normal result here, not an error.
        return FfiConverterOptionalTypeSyncActivityFfi.lift(result)
    }

    /**
     * Returns the Boolean produced by the native call for addr; errors surface as MemostException.
     */
    @Throws(MemostException::class)override fun syncAddPeer(`addr`: kotlin.String): kotlin.Boolean {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_add_peer(
                pointer,
                FfiConverterString.lower(`addr`),
                status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterBoolean.lift(result)
    }

    /**
     * Returns an unsigned 32-bit count; Kotlin UInt keeps values above Int.MAX_VALUE from showing
     * as negative.
     */
    override fun `syncCoEditIntervalSecs`(): kotlin.UInt {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_co_edit_interval_secs(
                pointer,
                status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Converted to UInt, so no sign is applied to the raw native value.
        return FfiConverterUInt.lift(result)
    }

    /**
     * limit is unsigned, so a negative bound cannot be passed.
     */
    @Throws(MemostException::class)override fun `syncDeletedDocs`(`limit`: kotlin.UInt): SyncDeletedListFfi {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_deleted_docs(
                pointer,
                FfiConverterUInt.lower(`limit`),
                status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeSyncDeletedListFfi.lift(result)
    }

    /**
     * Declares no error type; the status uses the null handler, and the count comes back as UInt.
     */
    override fun `syncDeletedUnseen`(): kotlin.UInt {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_deleted_unseen(
                pointer,
                status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterUInt.lift(result)
    }

    /**
     * Boolean result from the native call; the status uses the null error handler.
     */
    override fun `syncEverCompleted`(): kotlin.Boolean {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_ever_completed(
                pointer,
                status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterBoolean.lift(result)
    }

    /**
     * Same slot and cleanup rules as the methods above; the status uses the null error handler.
     */
    override fun `syncHost`(): kotlin.Boolean {
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result = try {
            val pointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_host(
                pointer,
                status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterBoolean.lift(result)
    }

    override fun `syncHostMaxSessions`(): kotlin.UByte {
        // The loop repeats only when compareAndSet loses a race with another thread. Each pass
        // rereads the counter, so a concurrent release or acquire is never lost.
        while (true) {
            val count = callCounter.get()
            // A count of zero means the last reference was already released and the cleaner has
            // run. No native call may start after that point, so this check comes before the
            // increment.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Adding one to Long.MAX_VALUE would wrap to a negative count. Breaking here leads to
            // the overflow exception below instead of a corrupt counter.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The increment happens before the pointer is touched. That way the cleaner cannot run
            // between the zero check and the native call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    // The pointer is cloned only while this call holds its increment on the
                    // counter.
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_host_max_sessions(
                        pointer, status)
                    // The status is checked before the raw value is used, so a failed native call
                    // never reaches the lift below.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    // The release sits in finally so that a throwing status check still gives back
                    // the increment. Whichever release brings the count to zero runs the cleaner.
                    // For example, a call holding the count at 2 that sees another release land
                    // drops it to 1, and this decrement then reaches 0 and cleans.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the counter is released, so a failure while converting the
                // value cannot leave the count raised.
                return FfiConverterUByte.lift(result)
            }
        }
        // This line is reached only through the Long.MAX_VALUE break; every other path returns or
        // throws inside the loop.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncHostPort`(): kotlin.UShort {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_host_port(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterUShort.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncIgnoreDefaults`(): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_ignore_defaults(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncIgnorePatterns`(): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_ignore_patterns(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncIntervalSecs`(): kotlin.UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_interval_secs(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterUInt.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncIsRunning`(): kotlin.Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_is_running(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This is the only method here whose status is checked with MemostException.ErrorHandler. The
    // others use UniffiNullRustCallStatusErrorHandler, so only syncStart declares MemostException.
    @Throws(MemostException::class)
    override fun `syncStart`(`deviceName`: kotlin.String, `manualPeers`: List<kotlin.String>, `listener`: SyncListener, `discovery`: DiscoveryProvider?): kotlin.UShort {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // All four arguments are lowered inside the try, after the increment. If
                    // lowering throws, the finally block still releases the counter. A null
                    // discovery goes through the optional converter rather than being rejected.
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_start(
                        pointer,
                        FfiConverterString.lower(`deviceName`),FfiConverterSequenceString.lower(`manualPeers`),FfiConverterTypeSyncListener.lower(`listener`),FfiConverterOptionalTypeDiscoveryProvider.lower(`discovery`),
                        status)
                    // The raw port value is returned only after this check passes. On error the
                    // exception leaves before FfiConverterUShort.lift runs.
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterUShort.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncStatus`(): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_status(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncStatusFull`(): SyncStatusFfi {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_status_full(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeSyncStatusFfi.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncStop`() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // This method returns nothing, so there is no result to lift. The same acquire,
                // check and release order still applies.
                try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_stop(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The return comes after the finally block, so the counter is always released
                // before control leaves.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncStopBegin`() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // This is the same counter protocol as syncStop, with its own native entry point.
                // The two calls are independent at this level, and no ordering between them is
                // enforced here.
                try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_stop_begin(
                        pointer, status)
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

    override fun `syncStopFinish`(`budgetMs`: kotlin.ULong) {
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
                    val status = UniffiRustCallStatus()
                    // budgetMs is a kotlin.ULong lowered through FfiConverterULong, so its full
                    // unsigned 64-bit range is passed on unchanged by this wrapper.
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_stop_finish(
                        pointer,
                        FfiConverterULong.lower(`budgetMs`),
                        status)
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

    // The returned flag is read fresh from the native side on every call. Nothing is cached on the
    // Kotlin side.
    override fun `syncWanEnabled`(): kotlin.Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_wan_enabled(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `syncWanServer`(): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_sync_wan_server(
                        pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // key must be non-null, while argsJson may be null and is lowered through the optional string
    // converter. The string result is lifted only after the status check and the counter release.
    override fun `t`(`key`: kotlin.String, `argsJson`: kotlin.String?): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // Both strings are lowered after the counter increment. A failure in either
                    // conversion is covered by the finally block below.
                    val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_t(
                        pointer,
                        FfiConverterString.lower(`key`),FfiConverterOptionalString.lower(`argsJson`),
                        status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(result)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Every method below repeats this pattern: reserve a call slot on callCounter, make the native
     * call, then release the slot. The counter starts at 1 rather than 0 because 0 already means
     * destroyed.
     */
    @Throws(MemostException::class)
    override fun unlock(`path`: kotlin.String, `password`: kotlin.String, `remember`: kotlin.Boolean) {
        // This loop repeats only when compareAndSet loses a race. Every other branch returns,
        // breaks or throws.
        while (true) {
            val count = callCounter.get()
            // Checked before incrementing, so a destroyed object is never raised from 0 back to 1
            // and used again.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE, count + 1 would wrap to Long.MIN_VALUE. Breaking out leads to the
            // overflow error below instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // If another thread changed the counter after get(), the swap fails and the loop
            // rereads it, so no increment is lost.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    // Cloning the pointer and lowering the arguments both happen inside try, so a
                    // throw from either still runs the decrement in finally.
                    val ptr = uniffiClonePointer()
                    // A fresh status per call keeps one call's error from being seen by another.
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_unlock(
                        ptr,
                        FfiConverterString.lower(`path`),
                        FfiConverterString.lower(`password`),
                        FfiConverterBoolean.lower(`remember`),
                        status,
                    )
                    // Turns an error status into a MemostException. This runs before finally, so
                    // the slot is released whether the call succeeded or failed.
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
                } finally {
                    // Reaching zero here means the initial count was released while this call held
                    // its slot. This caller, as the last holder, then runs the cleanup.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returning after finally ends the loop. A reserved slot is never retried.
                return
            }
        }
        // Reached only through the break at Long.MAX_VALUE.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Same pattern as unlock, with only the path lowered.
     */
    @Throws(MemostException::class)
    override fun unlockCached(`path`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_unlock_cached(
                        ptr,
                        FfiConverterString.lower(`path`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * Same pattern as unlock, with only the path lowered.
     */
    @Throws(MemostException::class)
    override fun unlockDevice(`path`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_unlock_device(
                        ptr,
                        FfiConverterString.lower(`path`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * All four arguments are Strings lowered positionally, so swapping two of them compiles but
     * sends the wrong field to the native call.
     */
    @Throws(MemostException::class)
    override fun updateFolder(`folderId`: kotlin.String, `name`: kotlin.String, `icon`: kotlin.String, `description`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_update_folder(
                        ptr,
                        FfiConverterString.lower(`folderId`),
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`icon`),
                        FfiConverterString.lower(`description`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * No MemostException is declared here, so the status is checked with
     * UniffiNullRustCallStatusErrorHandler rather than MemostException.ErrorHandler.
     */
    override fun vaultAccount(`vaultId`: kotlin.String): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The try is an expression. Its value is the raw native result, taken before the
                // slot is released in finally.
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_account(
                        ptr,
                        FfiConverterString.lower(`vaultId`),
                        status,
                    )
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the slot is released. It reads only the returned value,
                // not the object's pointer.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Same shape as vaultAccount: no declared MemostException, and the string is lifted after the
     * slot is released.
     */
    override fun vaultAccountState(`vaultId`: kotlin.String): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_account_state(
                        ptr,
                        FfiConverterString.lower(`vaultId`),
                        status,
                    )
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

    /**
     * The four Strings are lowered in declared order. Their positions must match the native
     * parameters, since the types cannot tell them apart.
     */
    @Throws(MemostException::class)
    override fun vaultAddAccountAsOwner(`ownerPassword`: kotlin.String, `name`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_add_account_as_owner(
                        ptr,
                        FfiConverterString.lower(`ownerPassword`),
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`deviceName`),
                        FfiConverterString.lower(`platform`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * Email comes before name here. The order is the reverse of vaultAdoptIdentity, which takes
     * name first.
     */
    @Throws(MemostException::class)
    override fun vaultAddParticipant(`email`: kotlin.String, `name`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_add_participant(
                        ptr,
                        FfiConverterString.lower(`email`),
                        FfiConverterString.lower(`name`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * Name comes before email, the reverse of vaultAddParticipant. Both are Strings, so a swap is
     * not caught at compile time.
     */
    @Throws(MemostException::class)
    override fun vaultAdoptIdentity(`name`: kotlin.String, `email`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_adopt_identity(
                        ptr,
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`email`),
                        FfiConverterString.lower(`deviceName`),
                        FfiConverterString.lower(`platform`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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
    override fun vaultAdoptSpacePassword(`password`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_adopt_space_password(
                        ptr,
                        FfiConverterString.lower(`password`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * Lowering the whole list happens inside try. A throw while converting any VaultPathFfi still
     * releases the slot.
     */
    override fun vaultBackupEligibility(`paths`: List<VaultPathFfi>): List<VaultBackupStatusFfi> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_backup_eligibility(
                        ptr,
                        FfiConverterSequenceTypeVaultPathFfi.lower(`paths`),
                        status,
                    )
                    // Declares no MemostException, so the null handler checks the status.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The result list is lifted after the slot is released. Its VaultBackupStatusFfi
                // entries come from the returned value alone.
                return FfiConverterSequenceTypeVaultBackupStatusFfi.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Takes no arguments beyond the pointer and status. The native result is lifted to Boolean
     * only after the slot is released.
     */
    override fun vaultBackupEnabled(): kotlin.Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_backup_enabled(
                        ptr,
                        status,
                    )
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)
    override fun vaultBackupForget(`vaultId`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_backup_forget(
                        ptr,
                        FfiConverterString.lower(`vaultId`),
                        status,
                    )
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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

    /**
     * Unlike vaultAccount, this String-returning method declares MemostException, so its status
     * goes through MemostException.ErrorHandler.
     */
    @Throws(MemostException::class)
    override fun vaultBackupList(): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_backup_list(
                        ptr,
                        status,
                    )
                    // On an error status this throws before result is produced, and finally still
                    // releases the slot.
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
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
     * Returns an unsigned count from the native call. It is lifted with FfiConverterUInt after the
     * slot is released.
     */
    @Throws(MemostException::class)
    override fun vaultBackupPush(`paths`: List<VaultPathFfi>): kotlin.UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_backup_push(
                        ptr,
                        FfiConverterSequenceTypeVaultPathFfi.lower(`paths`),
                        status,
                    )
                    // A failed push throws here, so no count is lifted or returned.
                    uniffiCheckCallStatus(MemostException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    @Throws(MemostException::class)override fun `vaultClaimIdentityAsOwner`(`name`: kotlin.String, `email`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String) =
        callWithPointer {
    rustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_claim_identity_as_owner(it,
        FfiConverterString.lower(`name`),
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`deviceName`),
        FfiConverterString.lower(`platform`),_status)
}
    }
    
    @Throws(MemostException::class)override fun `vaultClearAccount`(`vaultId`: kotlin.String) =
        callWithPointer {
    rustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_clear_account(it,
        FfiConverterString.lower(`vaultId`),_status)
}
    }
    
    @Throws(MemostException::class)override fun `vaultConfirmDevice`(`deviceId`: kotlin.String, `password`: kotlin.String) =
        callWithPointer {
    rustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_confirm_device(it,
        FfiConverterString.lower(`deviceId`),
        FfiConverterString.lower(`password`),_status)
}
    }
    
    @Throws(MemostException::class)override fun `vaultConfirmOwnerFingerprint`(`fingerprint`: kotlin.String) =
        callWithPointer {
    rustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_confirm_owner_fingerprint(it,
        FfiConverterString.lower(`fingerprint`),_status)
}
    }
    
    override fun `vaultDeviceKeyFingerprint`(): kotlin.String =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_device_key_fingerprint(it,_status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    
    override fun `vaultDevicesTrust`(): List<DeviceTrustFfi> =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_devices_trust(it,_status)
}
    }.let {
        FfiConverterSequenceTypeDeviceTrustFfi.lift(it)
    }
    
    override fun `vaultEffectiveAccount`(`vaultId`: kotlin.String): kotlin.String =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_effective_account(it,
        FfiConverterString.lower(`vaultId`),_status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    
    /**
     * Returns null when the native side reports no value.
     */
    override fun `vaultId`(): kotlin.String? =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_id(it,_status)
}
    }.let {
        FfiConverterOptionalString.lift(it)
    }
    
    override fun `vaultIdentityDeferred`(): kotlin.Boolean =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_identity_deferred(it,_status)
}
    }.let {
        FfiConverterBoolean.lift(it)
    }
    
    override fun `vaultInspectJoinTargetForGrant`(`path`: kotlin.String): kotlin.String =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_inspect_join_target_for_grant(it,
        FfiConverterString.lower(`path`),_status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    
    override fun `vaultKeyPhrase`(): kotlin.String? =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_key_phrase(it,_status)
}
    }.let {
        FfiConverterOptionalString.lift(it)
    }
    
    override fun `vaultLocalIdentity`(): IdentityFfi? =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_local_identity(it,_status)
}
    }.let {
        FfiConverterOptionalTypeIdentityFfi.lift(it)
    }
    
    override fun `vaultNeedsSpacePassword`(): kotlin.Boolean =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_needs_space_password(it,_status)
}
    }.let {
        FfiConverterBoolean.lift(it)
    }
    
    @Throws(MemostException::class)override fun `vaultOverrideOwnerKey`(`password`: kotlin.String) =
        callWithPointer {
    rustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_override_owner_key(it,
        FfiConverterString.lower(`password`),_status)
}
    }
    
    override fun `vaultOwnOwnerKeyFingerprint`(): kotlin.String =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_own_owner_key_fingerprint(it,_status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    
    override fun `vaultOwnerKeyCandidates`(): List<kotlin.String> =
        callWithPointer {
    rustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_owner_key_candidates(it,_status)
}
    }.let {
        FfiConverterSequenceString.lift(it)
    }
    

    

    
    override fun vaultOwnerKeyFingerprint(): String {
            return FfiConverterString.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_owner_key_fingerprint(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    override fun vaultOwnerKeyUnpublished(): Boolean {
            return FfiConverterBoolean.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_owner_key_unpublished(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    override fun vaultPath(): String? {
            return FfiConverterOptionalString.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_path(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    override fun vaultPendingDeviceConfirmations(): List<PendingDeviceFfi> {
            return FfiConverterSequenceTypePendingDeviceFfi.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_pending_device_confirmations(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    @Throws(MemostException::class)   override fun vaultPublishOwnerKey(password: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_publish_owner_key(
                it, FfiConverterString.lower(password), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    @Throws(MemostException::class)   override fun vaultRefreshThisDevice(deviceName: String, platform: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_refresh_this_device(
                it, FfiConverterString.lower(deviceName),FfiConverterString.lower(platform), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    @Throws(MemostException::class)   override fun vaultRejectDevice(deviceId: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_reject_device(
                it, FfiConverterString.lower(deviceId), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    @Throws(MemostException::class)   override fun vaultRemoveDevice(deviceId: String, password: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_remove_device(
                it, FfiConverterString.lower(deviceId),FfiConverterString.lower(password), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    @Throws(MemostException::class)   override fun vaultRemoveDevices(deviceIds: List<String>, password: String): UInt {
            return FfiConverterUInt.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_remove_devices(
                it, FfiConverterSequenceString.lower(deviceIds),FfiConverterString.lower(password), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            value
        })
    }
    
    @Throws(MemostException::class)   override fun vaultRemoveUser(email: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_remove_user(
                it, FfiConverterString.lower(email), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    @Throws(MemostException::class)   override fun vaultRemoveUserSigned(email: String, password: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_remove_user_signed(
                it, FfiConverterString.lower(email),FfiConverterString.lower(password), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    override fun vaultRemovedNoticeKey(): String {
            return FfiConverterString.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_removed_notice_key(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    @Throws(MemostException::class)   override fun vaultRepinOwnerKey(fingerprint: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_repin_owner_key(
                it, FfiConverterString.lower(fingerprint), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    @Throws(MemostException::class)   override fun vaultRestoreApplyDefaults(vaultId: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_restore_apply_defaults(
                it, FfiConverterString.lower(vaultId), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
    }
    
    override fun vaultRosterForReview(): List<RosterReviewFfi> {
            return FfiConverterSequenceTypeRosterReviewFfi.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_roster_for_review(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    

    override fun vaultSelfRemovedByRoster(): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithPointer {
    // This method declares no MemostException, so it uses the null error handler.
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_self_removed_by_roster(it,
        _status)
}
    }
    )
    }
    
    /**
     * The expression body returns Unit, so the native call gives back no value.
     */
    @Throws(MemostException::class)
    override fun vaultSetAccount(`vaultId`: kotlin.String, `email`: kotlin.String)
        = 
    callWithPointer {
    // Failures reported in the call status surface as the MemostException declared by @Throws.
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_account(it,
        FfiConverterString.lower(`vaultId`),
        FfiConverterString.lower(`email`),_status)
}
    }
    
    
    @Throws(MemostException::class)
    override fun vaultSetDefaultGrant(`email`: kotlin.String, `level`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_default_grant(it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`level`),_status)
}
    }
    
    
    @Throws(MemostException::class)
    override fun vaultSetDefaultGrantSigned(`email`: kotlin.String, `level`: kotlin.String, `password`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_default_grant_signed(it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`level`),
        FfiConverterString.lower(`password`),_status)
}
    }
    
    
    @Throws(MemostException::class)
    override fun vaultSetSectionGrant(`email`: kotlin.String, `sectionId`: kotlin.String, `level`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_section_grant(it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`sectionId`),
        FfiConverterString.lower(`level`),_status)
}
    }
    
    
    @Throws(MemostException::class)
    override fun vaultSetSectionGrantSigned(`email`: kotlin.String, `sectionId`: kotlin.String, `level`: kotlin.String, `password`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_section_grant_signed(it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`sectionId`),
        FfiConverterString.lower(`level`),
        FfiConverterString.lower(`password`),_status)
}
    }
    
    
    @Throws(MemostException::class)
    override fun vaultSetUserRole(`email`: kotlin.String, `role`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_user_role(it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`role`),_status)
}
    }
    
    
    @Throws(MemostException::class)
    override fun vaultSetUserRoleSigned(`email`: kotlin.String, `role`: kotlin.String, `password`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_set_user_role_signed(it,
        FfiConverterString.lower(`email`),
        FfiConverterString.lower(`role`),
        FfiConverterString.lower(`password`),_status)
}
    }
    
    
    /**
     * The unsigned day count is lowered as a UInt and passed straight to the native call.
     */
    override fun vaultStaleDevices(`days`: kotlin.UInt): List<StaleDeviceFfi> {
        return FfiConverterSequenceTypeStaleDeviceFfi.lift(
    callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_stale_devices(it,
        FfiConverterUInt.lower(`days`),_status)
}
    }
    )
    }
    
    @Throws(MemostException::class)
    override fun vaultStats(`includeDiskUsage`: kotlin.Boolean): VaultStats {
        // includeDiskUsage is passed through as a lowered Boolean. A failure surfaces as
        // MemostException rather than as an empty result.
        return FfiConverterTypeVaultStats.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_stats(it,
        FfiConverterBoolean.lower(`includeDiskUsage`),_status)
}
    }
    )
    }
    
    override fun vaultTrustState(): kotlin.String {
        return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_trust_state(it,
        _status)
}
    }
    )
    }
    
    override fun vaultUnsharedChanges(): kotlin.UInt {
        return FfiConverterUInt.lift(
    callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_unshared_changes(it,
        _status)
}
    }
    )
    }
    
    override fun vaultUsers(): List<UserFfi> {
        return FfiConverterSequenceTypeUserFfi.lift(
    callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_vault_users(it,
        _status)
}
    }
    )
    }
    
    
    companion object {
        
        /**
         * Open a memost session over a config dir and vault id.
         */
        fun `forVault`(`configDir`: kotlin.String, `vaultId`: kotlin.String): MemostApp {
            // No instance exists yet, so this call bypasses callWithPointer. The returned pointer
            // is lifted into a new MemostApp.
            return FfiConverterTypeMemostApp.lift(
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_constructor_memostapp_for_vault(FfiConverterString.lower(`configDir`),FfiConverterString.lower(`vaultId`),
        _status)
}
    )
    }
        
    }
}
