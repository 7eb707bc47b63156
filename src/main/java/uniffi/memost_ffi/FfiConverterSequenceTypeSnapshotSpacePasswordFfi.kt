/*
 * Serializes lists of SnapshotSpacePasswordFfi as a count and then the items, and read takes them
 * back in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSnapshotSpacePasswordFfi: FfiConverterRustBuffer<List<SnapshotSpacePasswordFfi>> {
    override fun read(buf: ByteBuffer): List<SnapshotSpacePasswordFfi> {
        val len = buf.getInt()
        return List<SnapshotSpacePasswordFfi>(len) {
            FfiConverterTypeSnapshotSpacePasswordFfi.read(buf)
        }
    }

    /**
     * Adds each item's size to the 4-byte count, so one 25-byte item needs 29 bytes, and the total
     * must match what write emits exactly.
     */
    override fun allocationSize(value: List<SnapshotSpacePasswordFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSnapshotSpacePasswordFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SnapshotSpacePasswordFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSnapshotSpacePasswordFfi.write(it, buf)
        }
    }
}
