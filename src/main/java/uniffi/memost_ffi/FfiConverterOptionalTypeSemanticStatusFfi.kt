package uniffi.memost_ffi

import java.nio.ByteBuffer

/**
 * Wraps FfiConverterTypeSemanticStatusFfi so a SemanticStatusFfi may be null, crossing the
 * boundary inside a RustBuffer behind a one-byte tag.
 */
public object FfiConverterOptionalTypeSemanticStatusFfi: FfiConverterRustBuffer<SemanticStatusFfi?> {
    override fun read(buf: ByteBuffer): SemanticStatusFfi? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterTypeSemanticStatusFfi.read(buf)
    }

    override fun allocationSize(value: SemanticStatusFfi?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value takes one byte more than its own converter needs; null takes 1.
            return 1UL + FfiConverterTypeSemanticStatusFfi.allocationSize(value)
        }
    }

    override fun write(value: SemanticStatusFfi?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSemanticStatusFfi.write(value, buf)
        }
    }
}
