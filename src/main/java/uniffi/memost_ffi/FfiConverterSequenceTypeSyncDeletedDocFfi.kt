/*
 * Serializes lists of SyncDeletedDocFfi as a 4-byte count followed by each deleted-doc record,
 * passed through its single-item converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSyncDeletedDocFfi: FfiConverterRustBuffer<List<SyncDeletedDocFfi>> {
    override fun read(buf: ByteBuffer): List<SyncDeletedDocFfi> {
        val len = buf.getInt()
        return List<SyncDeletedDocFfi>(len) {
            FfiConverterTypeSyncDeletedDocFfi.read(buf)
        }
    }

    /**
     * Gives the number of bytes write will produce: an empty list takes 4, and a list of two
     * 15-byte records takes 34.
     */
    override fun allocationSize(value: List<SyncDeletedDocFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSyncDeletedDocFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SyncDeletedDocFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSyncDeletedDocFfi.write(it, buf)
        }
    }
}
