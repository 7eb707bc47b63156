/*
 * Converts lists of PendingDeviceFfi to and from the buffer as a count and then the items, each
 * device going through FfiConverterTypePendingDeviceFfi.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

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

    /**
     * Adds 4 for the count to each device's size, so three 10-byte devices need 34 bytes, and this
     * must match what write emits.
     */
    override fun allocationSize(value: List<PendingDeviceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePendingDeviceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PendingDeviceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Walking the iterator keeps list order, so the bytes land in the order read rebuilds
        // them.
        value.iterator().forEach {
            FfiConverterTypePendingDeviceFfi.write(it, buf)
        }
    }
}
