package uniffi.memost_ffi

import java.nio.ByteBuffer

/**
 * Wraps FfiConverterTypeAttachmentTextInfo so an AttachmentTextInfo may be null, crossing the
 * boundary inside a RustBuffer behind a one-byte tag.
 */
public object FfiConverterOptionalTypeAttachmentTextInfo: FfiConverterRustBuffer<AttachmentTextInfo?> {
    override fun read(buf: ByteBuffer): AttachmentTextInfo? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterTypeAttachmentTextInfo.read(buf)
    }

    override fun allocationSize(value: AttachmentTextInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value takes one byte more than its own converter needs; null takes 1.
            return 1UL + FfiConverterTypeAttachmentTextInfo.allocationSize(value)
        }
    }

    override fun write(value: AttachmentTextInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAttachmentTextInfo.write(value, buf)
        }
    }
}
