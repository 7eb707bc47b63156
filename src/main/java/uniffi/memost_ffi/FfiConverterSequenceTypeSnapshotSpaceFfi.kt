/*
 * Packs lists of SnapshotSpaceFfi as a length followed by each space, and reads them back in the
 * same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSnapshotSpaceFfi: FfiConverterRustBuffer<List<SnapshotSpaceFfi>> {
    override fun read(buf: ByteBuffer): List<SnapshotSpaceFfi> {
        val len = buf.getInt()
        return List<SnapshotSpaceFfi>(len) {
            FfiConverterTypeSnapshotSpaceFfi.read(buf)
        }
    }

    /**
     * Sizes the buffer before write, so two spaces of 50 bytes give 4 + 100 = 104 bytes.
     */
    override fun allocationSize(value: List<SnapshotSpaceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSnapshotSpaceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SnapshotSpaceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSnapshotSpaceFfi.write(it, buf)
        }
    }
}
