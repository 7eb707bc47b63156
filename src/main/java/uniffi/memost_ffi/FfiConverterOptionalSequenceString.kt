package uniffi.memost_ffi

import java.nio.ByteBuffer

/**
 * Wraps FfiConverterSequenceString so a list of strings may be null, crossing the boundary inside
 * a RustBuffer behind a one-byte tag.
 */
public object FfiConverterOptionalSequenceString: FfiConverterRustBuffer<List<kotlin.String>?> {
    override fun read(buf: ByteBuffer): List<kotlin.String>? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterSequenceString.read(buf)
    }

    override fun allocationSize(value: List<kotlin.String>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // An empty list takes 5 bytes, the tag plus its 4-byte count, while null takes 1, so
            // null and empty stay distinct.
            return 1UL + FfiConverterSequenceString.allocationSize(value)
        }
    }

    override fun write(value: List<kotlin.String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceString.write(value, buf)
        }
    }
}
