/*
 * Encodes lists of TrashEntry as count-prefixed sequences and decodes them back in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTrashEntry: FfiConverterRustBuffer<List<TrashEntry>> {
    override fun read(buf: ByteBuffer): List<TrashEntry> {
        val len = buf.getInt()
        return List<TrashEntry>(len) {
            FfiConverterTypeTrashEntry.read(buf)
        }
    }

    /**
     * The count takes 4 bytes and each entry's size is added to it, so two 40-byte entries need 84
     * bytes.
     */
    override fun allocationSize(value: List<TrashEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTrashEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TrashEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTrashEntry.write(it, buf)
        }
    }
}
