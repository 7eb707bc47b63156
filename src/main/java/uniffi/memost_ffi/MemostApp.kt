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
    
    
}
