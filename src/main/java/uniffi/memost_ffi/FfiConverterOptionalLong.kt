package uniffi.memost_ffi

import java.nio.ByteBuffer

/**
 * Wraps FfiConverterLong so a Long may be null, crossing the boundary inside a RustBuffer behind a
 * one-byte tag.
 */
public object FfiConverterOptionalLong: FfiConverterRustBuffer<kotlin.Long?> {
    override fun read(buf: ByteBuffer): kotlin.Long? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterLong.read(buf)
    }

    override fun allocationSize(value: kotlin.Long?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A value always takes 9 bytes, the tag plus 8; null takes 1.
            return 1UL + FfiConverterLong.allocationSize(value)
        }
    }

    override fun write(value: kotlin.Long?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}
