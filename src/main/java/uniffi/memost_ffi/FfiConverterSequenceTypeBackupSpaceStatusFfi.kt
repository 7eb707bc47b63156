/*
 * Encodes and decodes lists of BackupSpaceStatusFfi as a count followed by the items in order,
 * each handled by FfiConverterTypeBackupSpaceStatusFfi.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBackupSpaceStatusFfi: FfiConverterRustBuffer<List<BackupSpaceStatusFfi>> {
    override fun read(buf: ByteBuffer): List<BackupSpaceStatusFfi> {
        val len = buf.getInt()
        return List<BackupSpaceStatusFfi>(len) {
            FfiConverterTypeBackupSpaceStatusFfi.read(buf)
        }
    }

    /**
     * An empty list still takes 4 bytes for its zero count, and each item's size is added on top
     * of that.
     */
    override fun allocationSize(value: List<BackupSpaceStatusFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBackupSpaceStatusFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BackupSpaceStatusFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBackupSpaceStatusFfi.write(it, buf)
        }
    }
}
