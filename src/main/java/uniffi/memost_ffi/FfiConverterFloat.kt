/*
 * Passes a Float through unchanged as a direct value and reads or writes it as 4 bytes, big-endian
 * when lowerIntoRustBuffer sets that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterFloat: FfiConverter<kotlin.Float, Float> {
    override fun lift(value: Float): kotlin.Float {
        return value
    }

    override fun read(buf: ByteBuffer): kotlin.Float {
        return lift(buf.getFloat())
    }

    override fun lower(value: kotlin.Float): Float {
        return value
    }

    override fun allocationSize(value: kotlin.Float) = 4UL

    override fun write(value: kotlin.Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}
