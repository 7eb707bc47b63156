package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps one native object behind a pointer. Every method follows the same protocol: raise
 * callCounter, clone the pointer and make the native call, check the status, then release the
 * counter in a finally block. The result is lifted only after the counter has been released.
 */
open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{
    // Every native call takes a reference on this counter so the Rust object is
    // not freed while the call runs; the last release triggers the cleaner.
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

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

}
