/*
 * Converts a List of BackupPointListingFfi to and from bytes as a 4-byte count followed by each
 * item, passed through its single-item converter in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBackupPointListingFfi: FfiConverterRustBuffer<List<BackupPointListingFfi>> {
    override fun read(buf: ByteBuffer): List<BackupPointListingFfi> {
        val len = buf.getInt()
        return List<BackupPointListingFfi>(len) {
            FfiConverterTypeBackupPointListingFfi.read(buf)
        }
    }

    /**
     * Must match what write emits: 4 bytes for the count plus each item's size, so three 12-byte
     * items need 4 + 36 = 40 bytes.
     */
    override fun allocationSize(value: List<BackupPointListingFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBackupPointListingFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BackupPointListingFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBackupPointListingFfi.write(it, buf)
        }
    }
}
