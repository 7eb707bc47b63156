/*
 * Converts between kotlin.ULong and signed Long by reinterpreting the same bits. It reads and
 * writes the value as eight bytes in the buffer's byte order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterULong: FfiConverter<kotlin.ULong, Long> {
    override fun lift(value: Long): kotlin.ULong {
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): kotlin.ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: kotlin.ULong): Long {
        // Values above Long.MAX_VALUE lower to negatives, so 2^63 becomes Long.MIN_VALUE.
        return value.toLong()
    }

    override fun allocationSize(value: kotlin.ULong) = 8UL

    override fun write(value: kotlin.ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
