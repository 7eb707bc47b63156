package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

// MARK: - UniFFI Object Interfaces

interface MemostAppInterface {
    
    @Throws(MemostException::class)fun `vaultClaimIdentityAsOwner`(`name`: kotlin.String, `email`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String)
    
    @Throws(MemostException::class)fun `vaultClearAccount`(`vaultId`: kotlin.String)
    
    @Throws(MemostException::class)fun `vaultConfirmDevice`(`deviceId`: kotlin.String, `password`: kotlin.String)
    
    @Throws(MemostException::class)fun `vaultConfirmOwnerFingerprint`(`fingerprint`: kotlin.String)
    
    fun `vaultDeviceKeyFingerprint`(): kotlin.String
    
    fun `vaultDevicesTrust`(): List<DeviceTrustFfi>
    
    fun `vaultEffectiveAccount`(`vaultId`: kotlin.String): kotlin.String
    
    fun `vaultId`(): kotlin.String?
    
    fun `vaultIdentityDeferred`(): kotlin.Boolean
    
    fun `vaultInspectJoinTargetForGrant`(`path`: kotlin.String): kotlin.String
    
    fun `vaultKeyPhrase`(): kotlin.String?
    
    fun `vaultLocalIdentity`(): IdentityFfi?
    
    fun `vaultNeedsSpacePassword`(): kotlin.Boolean
    
    @Throws(MemostException::class)fun `vaultOverrideOwnerKey`(`password`: kotlin.String)
    
    fun `vaultOwnOwnerKeyFingerprint`(): kotlin.String
    
    fun `vaultOwnerKeyCandidates`(): List<kotlin.String>
    
}

open class MemostApp(
    uniffiPointer: Pointer,
) : Disposable, AutoCloseable, MemostAppInterface {
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Starts at 1 for the reference the object itself holds; destroy releases it, and each running
     * call adds one more.
     */
    private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

    init {
        this.pointer = uniffiPointer
        // Ties the native pointer to the cleaner, so it is still released if this object becomes
        // unreachable without destroy or close.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer!!))
    }

    override fun destroy() {
        // Only the first destroy or close releases the object's own reference, so repeated calls
        // do nothing.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            val c = this.callCounter.decrementAndGet()
            // If calls are still running, the last one to finish triggers cleanup instead.
            if (c == 0L) {
                this.cleanable.clean()
            }
        }
    }

    override fun close() {
        this.destroy()
    }

    // Holds a call reference while the block runs; the last released reference triggers cleanup.
    private inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Compare-and-set retry loop: a call takes a reference only if the count has not fallen to
        // zero in the meantime.
        while (true) {
            val c = callCounter.get()
            // Zero means destroy ran and every call has finished, so the native object may already
            // be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the count from wrapping to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }
        try {
            // Each call passes a fresh clone of the pointer to the native side, not the stored
            // one.
            return block(this.uniffiClonePointer())
        } finally {
            // Released even when the block throws, so a failing call can never hold cleanup back.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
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

    fun uniffiClonePointer(): Pointer {
        // Cloning uses the plain handler, so a failure here never surfaces as MemostException.
        return rustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_memostapp(pointer!!, status)
        }
    }

    companion object {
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
    

    

    
}

/**
 * @suppress
 */
public object FfiConverterTypeMemostApp: FfiConverter<MemostApp, Pointer> {
    /**
     * Hands out a clone so this object keeps its own pointer and reference count.
     */
    override fun lower(value: MemostApp): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): MemostApp {
        // The new wrapper takes ownership of the pointer with a count of 1 and must be destroyed
        // or closed to release it.
        return MemostApp(value)
    }

    override fun read(buf: ByteBuffer): MemostApp {
        // Pointers are read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Always 8 bytes, matching the long written and read below, whatever the native pointer width.
     */
    override fun allocationSize(value: MemostApp) = 8UL

    /**
     * Writes the address of a clone, so the receiver gets its own pointer.
     */
    override fun write(value: MemostApp, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
