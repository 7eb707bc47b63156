package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Every method below runs the same guard: take a share of callCounter, call the native function,
 * release the share, and only then convert the result.
 */
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{

    // The object takes ownership of pointer and cleanable. cleanable.clean() is what releases the
    // native object, so it must run once, when callCounter reaches zero.
    constructor(pointer: Pointer, cleanable: UniffiCleaner.Cleanable) {
        this.pointer = pointer
        this.cleanable = cleanable
    }
    
    // Declared nullable, but the constructor always assigns a value passed in by the caller.
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Keeps the native object alive while calls are running; it is freed when this reaches zero.
    private val callCounter: AtomicLong = AtomicLong(1L)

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
        

}
