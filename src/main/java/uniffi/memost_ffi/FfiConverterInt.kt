/*
 * Passes an Int through unchanged as a direct value and reads or writes it as 4 bytes, so 1
 * becomes 00 00 00 01 big-endian.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterInt: FfiConverter<kotlin.Int, Int> {
    override fun lift(value: Int): kotlin.Int {
        return value
    }

    override fun read(buf: ByteBuffer): kotlin.Int {
        return lift(buf.getInt())
    }

    override fun lower(value: kotlin.Int): Int {
        return value
    }

    override fun allocationSize(value: kotlin.Int) = 4UL

    override fun write(value: kotlin.Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}
