/*
 * Converts a list of AttachmentHit values to and from a buffer as a 4-byte element count followed
 * by each element, with FfiConverterTypeAttachmentHit encoding each one in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAttachmentHit: FfiConverterRustBuffer<List<AttachmentHit>> {
    override fun read(buf: ByteBuffer): List<AttachmentHit> {
        val len = buf.getInt()
        return List<AttachmentHit>(len) {
            FfiConverterTypeAttachmentHit.read(buf)
        }
    }

    override fun allocationSize(value: List<AttachmentHit>): ULong {
        val sizeForLength = 4UL
        // Adds up the per-element sizes, so two hits of 10 and 6 bytes give 4 + 16 = 20 bytes in
        // total.
        val sizeForItems = value.map { FfiConverterTypeAttachmentHit.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AttachmentHit>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAttachmentHit.write(it, buf)
        }
    }
}
