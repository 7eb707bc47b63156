/*
 * Moves a Boolean as one byte: true lowers to 1 and false to 0, and lifting treats any nonzero
 * byte as true, so a byte 2 reads as true.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterBoolean: FfiConverter<kotlin.Boolean, Byte> {
    override fun lift(value: Byte): kotlin.Boolean {
        return value.toInt() != 0
    }

    override fun read(buf: ByteBuffer): kotlin.Boolean {
        return lift(buf.get())
    }

    override fun lower(value: kotlin.Boolean): Byte {
        return if (value) 1.toByte() else 0.toByte()
    }

    override fun allocationSize(value: kotlin.Boolean) = 1UL

    override fun write(value: kotlin.Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
