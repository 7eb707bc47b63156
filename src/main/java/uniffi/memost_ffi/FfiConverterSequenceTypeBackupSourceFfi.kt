/*
 * Packs a List of BackupSourceFfi as a 4-byte count followed by every item, and unpacks it by
 * reading the count and then that many items.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBackupSourceFfi: FfiConverterRustBuffer<List<BackupSourceFfi>> {
    override fun read(buf: ByteBuffer): List<BackupSourceFfi> {
        // The count comes before the items, so it is read first; a negative count makes the List
        // constructor throw before any item is read.
        val len = buf.getInt()
        return List<BackupSourceFfi>(len) {
            FfiConverterTypeBackupSourceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<BackupSourceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBackupSourceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BackupSourceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBackupSourceFfi.write(it, buf)
        }
    }
}
