/*
 * Reads and writes List<AttachmentOwner> as a leading Int count plus the elements, letting
 * FfiConverterTypeAttachmentOwner handle each item.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAttachmentOwner: FfiConverterRustBuffer<List<AttachmentOwner>> {
    override fun read(buf: ByteBuffer): List<AttachmentOwner> {
        val len = buf.getInt()
        return List<AttachmentOwner>(len) {
            FfiConverterTypeAttachmentOwner.read(buf)
        }
    }

    override fun allocationSize(value: List<AttachmentOwner>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAttachmentOwner.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AttachmentOwner>, buf: ByteBuffer) {
        // The count has to come before the elements because read takes its first Int as the number
        // of items to decode, and an empty list writes only these 4 bytes.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAttachmentOwner.write(it, buf)
        }
    }
}
