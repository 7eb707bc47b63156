/*
 * Moves List<AttachmentRec> through a byte buffer as an Int length followed by the records, each
 * encoded or decoded by FfiConverterTypeAttachmentRec.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAttachmentRec: FfiConverterRustBuffer<List<AttachmentRec>> {
    override fun read(buf: ByteBuffer): List<AttachmentRec> {
        val len = buf.getInt()
        // Each lambda call consumes the next record's bytes from buf, so records are decoded in
        // index order and the position ends just past the last one.
        return List<AttachmentRec>(len) {
            FfiConverterTypeAttachmentRec.read(buf)
        }
    }

    override fun allocationSize(value: List<AttachmentRec>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAttachmentRec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AttachmentRec>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAttachmentRec.write(it, buf)
        }
    }
}
