/*
 * Converts between kotlin.UByte and the signed Byte used at the native boundary by keeping the bit
 * pattern. It reads and writes the value as exactly one byte.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterUByte: FfiConverter<kotlin.UByte, Byte> {
    override fun lift(value: Byte): kotlin.UByte {
        // Bits are kept, so byte -1 lifts to 255.
        return value.toUByte()
    }

    override fun read(buf: ByteBuffer): kotlin.UByte {
        return lift(buf.get())
    }

    override fun lower(value: kotlin.UByte): Byte {
        return value.toByte()
    }

    override fun allocationSize(value: kotlin.UByte) = 1UL

    override fun write(value: kotlin.UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}
