/*
 * Encodes lists of IntegritySample as a length prefix and the samples that follow, and decoding
 * reads the length and rebuilds the list in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeIntegritySample: FfiConverterRustBuffer<List<IntegritySample>> {
    override fun read(buf: ByteBuffer): List<IntegritySample> {
        // A count of zero returns an empty list, and no further bytes are read.
        val len = buf.getInt()
        return List<IntegritySample>(len) {
            FfiConverterTypeIntegritySample.read(buf)
        }
    }

    override fun allocationSize(value: List<IntegritySample>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeIntegritySample.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<IntegritySample>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeIntegritySample.write(it, buf)
        }
    }
}
