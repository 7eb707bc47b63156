/*
 * Packs lists of TagRec as a count followed by each tag, and unpacks them in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTagRec: FfiConverterRustBuffer<List<TagRec>> {
    override fun read(buf: ByteBuffer): List<TagRec> {
        val len = buf.getInt()
        return List<TagRec>(len) {
            FfiConverterTypeTagRec.read(buf)
        }
    }

    /**
     * Takes 4 bytes plus each tag's size, so ten 5-byte tags need 54 bytes.
     */
    override fun allocationSize(value: List<TagRec>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTagRec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TagRec>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTagRec.write(it, buf)
        }
    }
}
