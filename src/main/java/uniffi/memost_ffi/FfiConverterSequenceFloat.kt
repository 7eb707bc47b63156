/*
 * Serializes a list of Floats as a 4-byte count followed by each Float as 4 bytes, all inside one
 * RustBuffer.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceFloat: FfiConverterRustBuffer<List<kotlin.Float>> {
    override fun read(buf: ByteBuffer): List<kotlin.Float> {
        val len = buf.getInt()
        return List<kotlin.Float>(len) {
            // Items are read in order, each consuming exactly 4 bytes.
            FfiConverterFloat.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.Float>): ULong {
        val sizeForLength = 4UL
        // Two Floats take 4 + 4 + 4 = 12 bytes; an empty list takes 4.
        val sizeForItems = value.map { FfiConverterFloat.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.Float>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterFloat.write(it, buf)
        }
    }
}
