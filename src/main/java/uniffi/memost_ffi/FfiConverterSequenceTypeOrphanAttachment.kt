/*
 * Serializes lists of OrphanAttachment as a 4-byte count followed by each attachment, which read
 * takes back in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOrphanAttachment: FfiConverterRustBuffer<List<OrphanAttachment>> {
    override fun read(buf: ByteBuffer): List<OrphanAttachment> {
        val len = buf.getInt()
        return List<OrphanAttachment>(len) {
            FfiConverterTypeOrphanAttachment.read(buf)
        }
    }

    /**
     * Sizes the buffer before write: 4 for the count plus each item, so two 30-byte entries need
     * 64 bytes.
     */
    override fun allocationSize(value: List<OrphanAttachment>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOrphanAttachment.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OrphanAttachment>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOrphanAttachment.write(it, buf)
        }
    }
}
