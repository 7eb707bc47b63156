package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

interface MemostAppInterface {

    fun myCloudState(): String

    fun myEmail(): String?

    fun signedIn(): Boolean

    @Throws(MemostException::class)
    fun submitPin(email: String, otp: String)

    fun vaultOwnerKeyFingerprint(): String

    fun vaultOwnerKeyUnpublished(): Boolean

    fun vaultPath(): String?

    fun vaultPendingDeviceConfirmations(): List<PendingDeviceFfi>

    @Throws(MemostException::class)
    fun vaultPublishOwnerKey(password: String)

    @Throws(MemostException::class)
    fun vaultRefreshThisDevice(deviceName: String, platform: String)

    @Throws(MemostException::class)
    fun vaultRejectDevice(deviceId: String)

    @Throws(MemostException::class)
    fun vaultRemoveDevice(deviceId: String, password: String)

    @Throws(MemostException::class)
    fun vaultRemoveDevices(deviceIds: List<String>, password: String): UInt

    @Throws(MemostException::class)
    fun vaultRemoveUser(email: String)

    @Throws(MemostException::class)
    fun vaultRemoveUserSigned(email: String, password: String)

    fun vaultRemovedNoticeKey(): String

    @Throws(MemostException::class)
    fun vaultRepinOwnerKey(fingerprint: String)

    @Throws(MemostException::class)
    fun vaultRestoreApplyDefaults(vaultId: String)

    fun vaultRosterForReview(): List<RosterReviewFfi>

}

class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(noPointer: NoPointer) {
        // With no pointer, the registered clean action holds null and does nothing when run, and
        // every method call fails in uniffiClonePointer.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // The pointer given here is freed by the clean action registered below once the call counter
    // reaches zero.
    internal constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Makes a second destroy or close a no-op, so the own count is released only once and the
    // counter cannot drop below the calls still in flight.
    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1, standing for the reference this object holds until destroy.
    private val callCounter = AtomicLong(1)

    open protected fun freeRustArcPtr() {
        // To be overridden in tests
        uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_memostapp(this.pointer!!, status)
        }
    }

    // Releases the object's own count of 1 taken at creation. If calls are still running, the free
    // is left to whichever of them finishes last.
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Runs the registered UniffiCleanAction, which frees the Rust object through the
                // pointer it holds.
                cleanable.clean()
            }
        }
    }

    override fun close() {
        this.destroy()
    }

    // Every method goes through here. The counter starts at 1 for the object's own reference, each
    // call in flight adds 1, and destroy removes the own 1; whichever decrement reaches 0 frees
    // the Rust object. Example: counter 1, a call raises it to 2, destroy on another thread drops
    // it to 1, then the call's finally drops it to 0 and runs the clean only after the call is
    // done.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has already run and no call is in flight, so the pointer may
            // already be freed; refuse rather than use it.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Adding 1 at Long.MAX_VALUE would wrap to a negative count, after which the zero
            // checks could no longer detect the freed state.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh pointer from the clone function, not the stored one, and the
            // counter is released in finally even if the block throws.
            return block(this.uniffiClonePointer()!!)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer means there is nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_memostapp(ptr, status)
                }
            }
        }
    }

    // Returns a new pointer from the clone function on each call. On an object made with NoPointer
    // the stored pointer is null and the !! throws NullPointerException before any Rust call.
    fun uniffiClonePointer(): Pointer? {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_memostapp(pointer!!, status)
        }
    }

    override fun myCloudState(): String {
            // The status is checked inside the block, so a failed Rust call throws before the
            // returned value is lifted, and the counter is still released.
            return FfiConverterString.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_my_cloud_state(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    override fun myEmail(): String? {
            return FfiConverterOptionalString.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_my_email(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    override fun signedIn(): Boolean {
            return FfiConverterBoolean.lift(callWithPointer {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_signed_in(
                it, status,)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        })
    }
    
    // Arguments are lowered inside the block, after the counter was raised; a failure comes back
    // through the status and is thrown as MemostException by its ErrorHandler.
    @Throws(MemostException::class)   override fun submitPin(email: String, otp: String) {
            callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_submit_pin(
                it, FfiConverterString.lower(email),FfiConverterString.lower(otp), status,)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        }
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
    
    

}

/**
 * @suppress
 */
public object FfiConverterTypeMemostApp: FfiConverter<MemostApp, Pointer> {
    /**
     * Hands out a clone, so this MemostApp keeps its own pointer and stays usable after lowering.
     */
    override fun lower(value: MemostApp): Pointer {
        return value.uniffiClonePointer()!!
    }

    /**
     * The new MemostApp holds the given pointer and frees it once its counter reaches zero.
     */
    override fun lift(value: Pointer): MemostApp {
        return MemostApp(value)
    }

    /**
     * Pointers travel in buffers as 8-byte longs, matching allocationSize and write.
     */
    override fun read(buf: ByteBuffer): MemostApp {
        // The Rust code always writes pointers as 8 bytes, and will
        // fail to compile if they don't fit.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MemostApp) = 8UL

    override fun write(value: MemostApp, buf: ByteBuffer) {
        // The Rust code always expects pointers written as 8 bytes,
        // and will fail to compile if they don't fit.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}




@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterTypeNoticeDirectionFfi: FfiConverterRustBuffer<NoticeDirectionFfi> {
    override fun read(buf: ByteBuffer) = try {
        // Variants are numbered from 1 in the buffer: ordinal 0 is written as 1. A stored 0 gives
        // index -1, and that or any number past the last variant ends as the RuntimeException
        // below.
        NoticeDirectionFfi.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NoticeDirectionFfi) = 4UL

    override fun write(value: NoticeDirectionFfi, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}





@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterTypeNoticeKindFfi: FfiConverterRustBuffer<NoticeKindFfi> {
    override fun read(buf: ByteBuffer) = try {
        // Same 1-based numbering as NoticeDirectionFfi; 0 or a value above the variant count
        // fails.
        NoticeKindFfi.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NoticeKindFfi) = 4UL

    override fun write(value: NoticeKindFfi, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}





@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterOptionalTypeDeviceFfi: FfiConverterRustBuffer<DeviceFfi?> {
    override fun read(buf: ByteBuffer): DeviceFfi? {
        // One tag byte comes before the value: write uses 0 for null and 1 for present, while read
        // treats any nonzero tag as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDeviceFfi.read(buf)
    }

    /**
     * Example: null takes 1 byte; a present value takes 1 plus its own size.
     */
    override fun allocationSize(value: DeviceFfi?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDeviceFfi.allocationSize(value)
        }
    }

    override fun write(value: DeviceFfi?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDeviceFfi.write(value, buf)
        }
    }
}


@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterOptionalTypeNoticeFfi: FfiConverterRustBuffer<NoticeFfi?> {
    override fun read(buf: ByteBuffer): NoticeFfi? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNoticeFfi.read(buf)
    }

    override fun allocationSize(value: NoticeFfi?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNoticeFfi.allocationSize(value)
        }
    }

    override fun write(value: NoticeFfi?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNoticeFfi.write(value, buf)
        }
    }
}


@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterOptionalTypeResolvedMySourceFfi: FfiConverterRustBuffer<ResolvedMySourceFfi?> {
    override fun read(buf: ByteBuffer): ResolvedMySourceFfi? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeResolvedMySourceFfi.read(buf)
    }

    override fun allocationSize(value: ResolvedMySourceFfi?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeResolvedMySourceFfi.allocationSize(value)
        }
    }

    override fun write(value: ResolvedMySourceFfi?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeResolvedMySourceFfi.write(value, buf)
        }
    }
}


@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterOptionalTypeNoticeDirectionFfi: FfiConverterRustBuffer<NoticeDirectionFfi?> {
    override fun read(buf: ByteBuffer): NoticeDirectionFfi? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNoticeDirectionFfi.read(buf)
    }

    /**
     * Example: a present direction takes 1 tag byte plus 4 for the enum, so 5 bytes; null takes 1.
     */
    override fun allocationSize(value: NoticeDirectionFfi?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNoticeDirectionFfi.allocationSize(value)
        }
    }

    override fun write(value: NoticeDirectionFfi?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNoticeDirectionFfi.write(value, buf)
        }
    }
}
@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterSequenceString: FfiConverterRustBuffer<List<String>> {
    /**
     * Layout is a 4-byte count followed by each item in order; read and write must agree item for
     * item or the rest of the buffer is misread.
     */
    override fun read(buf: ByteBuffer): List<String> {
        val len = buf.getInt()
        return List<String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<String>): ULong {
        // The total is 4 for the count plus the sum of each string's own size; an empty list takes
        // exactly 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it, buf)
        }
    }
}


@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterSequenceTypeDeviceFfi: FfiConverterRustBuffer<List<DeviceFfi>> {
    override fun read(buf: ByteBuffer): List<DeviceFfi> {
        // Same count-then-items layout as FfiConverterSequenceString.
        val len = buf.getInt()
        return List<DeviceFfi>(len) {
            FfiConverterTypeDeviceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<DeviceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDeviceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DeviceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeDeviceFfi.write(it, buf)
        }
    }
}


@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterSequenceTypePendingDeviceFfi: FfiConverterRustBuffer<List<PendingDeviceFfi>> {
    override fun read(buf: ByteBuffer): List<PendingDeviceFfi> {
        // Same count-then-items layout; the count tells how many PendingDeviceFfi records follow.
        val len = buf.getInt()
        return List<PendingDeviceFfi>(len) {
            FfiConverterTypePendingDeviceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<PendingDeviceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePendingDeviceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PendingDeviceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypePendingDeviceFfi.write(it, buf)
        }
    }
}


@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterSequenceTypeRosterReviewFfi: FfiConverterRustBuffer<List<RosterReviewFfi>> {
    override fun read(buf: ByteBuffer): List<RosterReviewFfi> {
        // Same count-then-items layout; the count tells how many RosterReviewFfi records follow.
        val len = buf.getInt()
        return List<RosterReviewFfi>(len) {
            FfiConverterTypeRosterReviewFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<RosterReviewFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeRosterReviewFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RosterReviewFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeRosterReviewFfi.write(it, buf)
        }
    }
}
