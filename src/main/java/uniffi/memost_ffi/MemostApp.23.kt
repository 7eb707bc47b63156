package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Runs one FFI call with a fresh call status, then checks that status with the given handler.
private inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U
): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    // The status is checked only after the callback returns. On error the handler throws and the
    // returned value is discarded.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

open class MemostApp: Disposable, AutoCloseable, MemostAppInterface {

    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * The count starts at 1 with no calls in flight, and each running call adds one. Zero marks
     * the object as destroyed.
     */
    private val callCounter = AtomicLong(1)

    // Holds a call reference while the block runs so the native object is not freed mid-call;
    // fails once the object is destroyed or the counter would overflow.
    private inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // A failed compareAndSet means another thread changed the count between the read and the
        // swap, so the loop rereads it and tries again.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE the increment would wrap around, so the loop stops and the
            // overflow exception below is thrown.
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    return block(this.uniffiClonePointer())
                } finally {
                    // Whichever release brings the count to zero frees the native object. A call
                    // still running when the count would otherwise reach zero therefore finishes
                    // before the free happens.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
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

    /**
     * The action keeps only the raw pointer, not the MemostApp, so it can still run once the app
     * object is unreachable.
     */
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer means there is nothing to free, and no native call is made.
            pointer?.let { ptr ->
                uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_memostapp(ptr, status)
                }
            }
        }
    }
    
}
