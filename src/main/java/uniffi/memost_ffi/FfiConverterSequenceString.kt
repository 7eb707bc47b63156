/*
 * Writes a list of strings as an i32 count followed by each string in FfiConverterString's
 * encoding, and reads them back in that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterSequenceString: FfiConverterRustBuffer<List<String>> {
    override fun read(buf: ByteBuffer): List<String> {
        val len = buf.getInt()
        return List<String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<String>): ULong {
        val sizeForLength = 4UL
        // This sums each string's encoded size after the 4-byte count, so an empty list needs 4
        // bytes.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
