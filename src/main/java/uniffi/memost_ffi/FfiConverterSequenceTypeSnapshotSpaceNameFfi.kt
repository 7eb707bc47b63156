/*
 * Encodes lists of SnapshotSpaceNameFfi as a 4-byte count followed by the entries, each handled by
 * its own converter in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSnapshotSpaceNameFfi: FfiConverterRustBuffer<List<SnapshotSpaceNameFfi>> {
    override fun read(buf: ByteBuffer): List<SnapshotSpaceNameFfi> {
        // Reads the count first: a count of 0 yields an empty list, and a negative one makes List
        // throw.
        val len = buf.getInt()
        return List<SnapshotSpaceNameFfi>(len) {
            FfiConverterTypeSnapshotSpaceNameFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<SnapshotSpaceNameFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSnapshotSpaceNameFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SnapshotSpaceNameFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSnapshotSpaceNameFfi.write(it, buf)
        }
    }
}
