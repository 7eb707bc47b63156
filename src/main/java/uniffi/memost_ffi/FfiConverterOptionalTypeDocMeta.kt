package uniffi.memost_ffi

import java.nio.ByteBuffer

/**
 * Wraps FfiConverterTypeDocMeta so a DocMeta may be null, crossing the boundary inside a
 * RustBuffer behind a one-byte tag.
 */
public object FfiConverterOptionalTypeDocMeta: FfiConverterRustBuffer<DocMeta?> {
    override fun read(buf: ByteBuffer): DocMeta? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterTypeDocMeta.read(buf)
    }

    override fun allocationSize(value: DocMeta?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value takes one byte more than its own converter needs; null takes 1.
            return 1UL + FfiConverterTypeDocMeta.allocationSize(value)
        }
    }

    override fun write(value: DocMeta?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDocMeta.write(value, buf)
        }
    }
}
