/*
 * Serializes a list of DocVersionInfo values to and from a byte buffer as a 4-byte element count
 * followed by each element's encoding, passing every element to FfiConverterTypeDocVersionInfo.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDocVersionInfo: FfiConverterRustBuffer<List<DocVersionInfo>> {
    override fun read(buf: ByteBuffer): List<DocVersionInfo> {
        val len = buf.getInt()
        return List<DocVersionInfo>(len) {
            FfiConverterTypeDocVersionInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<DocVersionInfo>): ULong {
        val sizeForLength = 4UL
        // Two items needing 10 and 12 bytes give 4 + 10 + 12 = 26.
        val sizeForItems = value.map { FfiConverterTypeDocVersionInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DocVersionInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDocVersionInfo.write(it, buf)
        }
    }
}
