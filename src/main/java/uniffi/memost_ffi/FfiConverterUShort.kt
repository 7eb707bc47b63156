/*
 * Converts between kotlin.UShort and signed Short by reinterpreting the same bits. It reads and
 * writes the value as two bytes in the buffer's byte order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterUShort: FfiConverter<kotlin.UShort, Short> {
    override fun lift(value: Short): kotlin.UShort {
        // Short -1 lifts to 65535, and lower undoes it.
        return value.toUShort()
    }

    override fun read(buf: ByteBuffer): kotlin.UShort {
        return lift(buf.getShort())
    }

    override fun lower(value: kotlin.UShort): Short {
        return value.toShort()
    }

    override fun allocationSize(value: kotlin.UShort) = 2UL

    override fun write(value: kotlin.UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}
