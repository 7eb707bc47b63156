package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// FFI-backed methods of MemostApp. Each call holds the call counter while it uses the native pointer;
// the native object is cleaned once the counter drops to zero.
@Suppress("NAME_SHADOWING")
open class MemostApp :
    Disposable,
    AutoCloseable,
    MemostAppInterface {
    /**
     * Count of callers currently allowed to use the native object. Zero means it has already been
     * cleaned, so no call may start. Long.MAX_VALUE is a ceiling that no call may push past.
     */
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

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

}
