/*
 * Wraps FfiConverterByteArray so a ByteArray may be null, crossing the boundary inside a
 * RustBuffer behind a one-byte tag.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterOptionalByteArray: FfiConverterRustBuffer<ByteArray?> {
    override fun read(buf: ByteBuffer): ByteArray? {
        // One tag byte: 0 for null, 1 when a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        // Any tag other than 0 reaches here, not only 1.
        return FfiConverterByteArray.read(buf)
    }

    override fun allocationSize(value: ByteArray?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A 3-byte array takes 1 tag + 4 length + 3 data = 8 bytes; null takes just 1.
            return 1UL + FfiConverterByteArray.allocationSize(value)
        }
    }

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}
