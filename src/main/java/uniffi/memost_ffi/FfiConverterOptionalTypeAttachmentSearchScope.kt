package uniffi.memost_ffi

import java.nio.ByteBuffer

/**
 * Wraps FfiConverterTypeAttachmentSearchScope so an AttachmentSearchScope may be null, crossing
 * the boundary inside a RustBuffer behind a one-byte tag.
 */
public object FfiConverterOptionalTypeAttachmentSearchScope: FfiConverterRustBuffer<AttachmentSearchScope?> {
    override fun read(buf: ByteBuffer): AttachmentSearchScope? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterTypeAttachmentSearchScope.read(buf)
    }

    override fun allocationSize(value: AttachmentSearchScope?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value takes one byte more than its own converter needs; null takes 1.
            return 1UL + FfiConverterTypeAttachmentSearchScope.allocationSize(value)
        }
    }

    override fun write(value: AttachmentSearchScope?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAttachmentSearchScope.write(value, buf)
        }
    }
}
