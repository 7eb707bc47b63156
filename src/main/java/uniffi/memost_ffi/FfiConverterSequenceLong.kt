/*
 * Serializes a list of Longs as a 4-byte count followed by each Long as 8 bytes, all inside one
 * RustBuffer.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceLong: FfiConverterRustBuffer<List<kotlin.Long>> {
    override fun read(buf: ByteBuffer): List<kotlin.Long> {
        val len = buf.getInt()
        return List<kotlin.Long>(len) {
            // Items are read in order, each consuming exactly 8 bytes.
            FfiConverterLong.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.Long>): ULong {
        val sizeForLength = 4UL
        // Three Longs take 4 + 3 × 8 = 28 bytes; an empty list takes 4.
        val sizeForItems = value.map { FfiConverterLong.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.Long>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterLong.write(it, buf)
        }
    }
}
