/*
 * Converts between kotlin.UInt and signed Int by reinterpreting the same bits. It reads and writes
 * the value as four bytes in the buffer's byte order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterUInt: FfiConverter<kotlin.UInt, Int> {
    override fun lift(value: Int): kotlin.UInt {
        // Int -1 lifts to 4294967295, and lower turns it back.
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): kotlin.UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: kotlin.UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: kotlin.UInt) = 4UL

    override fun write(value: kotlin.UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
