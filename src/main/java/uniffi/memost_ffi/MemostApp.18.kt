package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Each method runs the same steps: reserve a call slot on callCounter, call the native function
 * with a fresh status, turn a failed status into an exception, then give the slot back.
 */
open class MemostApp : Disposable, AutoCloseable, MemostAppInterface {

    // Counts calls in flight; the native handle is released once it drops to zero.
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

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

    companion object

}
