/*
 * Serializes List<AttachmentHolder> as an Int count followed by each holder's bytes, and reads it
 * back in the same order by delegating every element to FfiConverterTypeAttachmentHolder.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAttachmentHolder: FfiConverterRustBuffer<List<AttachmentHolder>> {
    override fun read(buf: ByteBuffer): List<AttachmentHolder> {
        val len = buf.getInt()
        // A negative count makes List throw IllegalArgumentException before any element is read,
        // and a zero count yields an empty list.
        return List<AttachmentHolder>(len) {
            FfiConverterTypeAttachmentHolder.read(buf)
        }
    }

    override fun allocationSize(value: List<AttachmentHolder>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAttachmentHolder.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AttachmentHolder>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAttachmentHolder.write(it, buf)
        }
    }
}
