/*
 * Serializes a list of byte arrays as a 4-byte count followed by each array in
 * FfiConverterByteArray's length-prefixed form.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceByteArray: FfiConverterRustBuffer<List<ByteArray>> {
    override fun read(buf: ByteBuffer): List<ByteArray> {
        val len = buf.getInt()
        return List<ByteArray>(len) {
            // Items are read in order, so each read must consume exactly one array for the next to
            // line up.
            FfiConverterByteArray.read(buf)
        }
    }

    override fun allocationSize(value: List<ByteArray>): ULong {
        val sizeForLength = 4UL
        // Arrays of 2 and 5 bytes take 4 + (4+2) + (4+5) = 19 bytes in all.
        val sizeForItems = value.map { FfiConverterByteArray.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ByteArray>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterByteArray.write(it, buf)
        }
    }
}
