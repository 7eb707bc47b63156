package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public interface MemostAppInterface {

    @Throws(MemostException::class)
    fun `attachmentOrphans`(): List<OrphanAttachment>

    @Throws(MemostException::class)
    fun `attachmentPath`(`attachmentId`: kotlin.String): kotlin.String

    fun `attachmentPending`(`attachmentId`: kotlin.String): kotlin.Boolean

    @Throws(MemostException::class)
    fun `attachmentText`(`attId`: kotlin.String, `offset`: kotlin.ULong, `maxChars`: kotlin.UInt): AttachmentTextPage

    @Throws(MemostException::class)
    fun `attachmentTextInfo`(`attId`: kotlin.String): AttachmentTextInfo?

    @Throws(MemostException::class)
    fun `attachmentTextList`(): List<AttachmentTextInfo>

    fun `attachmentTextProgress`(): AttachmentTextProgress

    fun `availableLocales`(): List<kotlin.String>

    fun `backupCheckDestination`(`dest`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>): kotlin.String?

    @Throws(MemostException::class)
    fun `backupCheckPointPassword`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String, `point`: kotlin.String, `password`: kotlin.String): kotlin.Boolean

    fun `backupNoteLocked`(`vaultId`: kotlin.String)

    @Throws(MemostException::class)
    fun `backupPoints`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String): List<BackupPointListingFfi>

    fun `backupPrefs`(): BackupPrefsFfi

}

open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registers the pointer with the cleaner, so the Rust object is also freed when this
        // wrapper becomes unreachable without destroy().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Creates an object with no Rust object behind it; any call on it fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // The count starts at 1 for the owner's own reference. Each call raises it while it runs, and
    // destroy() drops it to 0. Zero marks the object as destroyed and makes every later call
    // throw.
    private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

    fun uniffiClonePointer(): Pointer {
        // Compare-and-set loop: if another thread changes the count between get and set, the
        // attempt retries. A destroy that set 0 is therefore never overwritten by a stale
        // increment.
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops the increment before it would wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }
        // Throws NullPointerException for an object built with NoPointer.
        return pointer!!
    }

    // Holds a call count for the duration of the block; the last release frees the Rust object.
    private inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // Runs even when the block throws. The thread whose decrement reaches zero is the one
            // that frees the Rust object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // The native call fills status. It is checked only after the callback returns, so returnValue
    // reaches the caller only when the check does not throw. The handler chooses the exception
    // type E.
    private inline fun <U, E : Exception> rustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
        val status = UniffiRustCallStatus()
        val returnValue = callback(status)
        uniffiCheckCallStatus(errorHandler, status)
        return returnValue
    }

    // Synchronized with getAndSet(0), so only the first destroy() sees a positive count and
    // cleans. Later calls find 0 and do nothing.
    @Synchronized
    override fun destroy() {
        if (this.callCounter.getAndSet(0) > 0L) {
            this.cleanable.clean()
        }
    }

    // Lets the object be used with `use {}` so it is released at the end of the block.
    override fun close() {
        this.destroy()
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
    
    companion object

}

public object FfiConverterTypeMemostApp: FfiConverter<MemostApp, Pointer> {
    /**
     * Clones the pointer, which raises this object's call count. The handle passed across
     * therefore holds its own reference.
     */
    override fun lower(value: MemostApp): Pointer {
        return value.uniffiClonePointer()
    }

    /**
     * Wraps the raw pointer in a new object that registers it with the cleaner and so takes over
     * freeing it.
     */
    override fun lift(value: Pointer): MemostApp {
        return MemostApp(value)
    }

    /**
     * Assumes a 64-bit pointer stored as one long in the buffer's byte order.
     */
    override fun read(buf: ByteBuffer): MemostApp {
        // Pointers are read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Must match the 8 bytes that write() and read() use.
     */
    override fun allocationSize(value: MemostApp) = 8UL

    override fun write(value: MemostApp, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
