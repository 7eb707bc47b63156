/*
 * Encodes List<AttachmentTextInfo> as a 4-byte count followed by each element, and decodes it the
 * same way through FfiConverterTypeAttachmentTextInfo.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAttachmentTextInfo: FfiConverterRustBuffer<List<AttachmentTextInfo>> {
    override fun read(buf: ByteBuffer): List<AttachmentTextInfo> {
        val len = buf.getInt()
        return List<AttachmentTextInfo>(len) {
            FfiConverterTypeAttachmentTextInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<AttachmentTextInfo>): ULong {
        // The 4 bytes here are the Int count that write stores with putInt and read takes back
        // with getInt.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAttachmentTextInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AttachmentTextInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAttachmentTextInfo.write(it, buf)
        }
    }
}
