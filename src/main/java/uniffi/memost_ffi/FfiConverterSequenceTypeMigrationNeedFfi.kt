/*
 * Encodes lists of MigrationNeedFfi as a count then the items, and decodes them by reading the
 * count and then that many items.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMigrationNeedFfi: FfiConverterRustBuffer<List<MigrationNeedFfi>> {
    override fun read(buf: ByteBuffer): List<MigrationNeedFfi> {
        val len = buf.getInt()
        return List<MigrationNeedFfi>(len) {
            FfiConverterTypeMigrationNeedFfi.read(buf)
        }
    }

    /**
     * Sums each item's size and adds 4 for the count, so an empty list needs exactly 4 bytes.
     */
    override fun allocationSize(value: List<MigrationNeedFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMigrationNeedFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MigrationNeedFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMigrationNeedFfi.write(it, buf)
        }
    }
}
