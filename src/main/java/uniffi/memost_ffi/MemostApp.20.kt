package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Methods of MemostApp call into the native library while holding the call counter;
// once the counter drops to zero, the native object is cleaned up.
@Suppress("RemoveRedundantQualifierName")
class MemostApp(
    private val pointer: Pointer,
    private val cleanable: UniffiCleaner.Cleanable,
) : Disposable, AutoCloseable, MemostAppInterface {

    // Zero means the object has been destroyed.
    private val callCounter = AtomicLong(1)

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
}
