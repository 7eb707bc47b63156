/*
 * Converts List<BacklinkRec> to and from a buffer as an Int count followed by each BacklinkRec,
 * with FfiConverterTypeBacklinkRec encoding each one.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterSequenceTypeBacklinkRec: FfiConverterRustBuffer<List<BacklinkRec>> {
    override fun read(buf: ByteBuffer): List<BacklinkRec> {
        val len = buf.getInt()
        return List<BacklinkRec>(len) {
            FfiConverterTypeBacklinkRec.read(buf)
        }
    }

    /**
     * The result must equal the bytes write emits, so three backlinks of 8 bytes each need 4 + 24
     * = 28.
     */
    override fun allocationSize(value: List<BacklinkRec>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBacklinkRec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BacklinkRec>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBacklinkRec.write(it, buf)
        }
    }
}
