/*
 * Passes a Long through unchanged as a direct value and reads or writes it as 8 bytes, big-endian
 * when lowerIntoRustBuffer sets that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterLong: FfiConverter<kotlin.Long, Long> {
    override fun lift(value: Long): kotlin.Long {
        return value
    }

    override fun read(buf: ByteBuffer): kotlin.Long {
        return lift(buf.getLong())
    }

    override fun lower(value: kotlin.Long): Long {
        return value
    }

    override fun allocationSize(value: kotlin.Long) = 8UL

    override fun write(value: kotlin.Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}
