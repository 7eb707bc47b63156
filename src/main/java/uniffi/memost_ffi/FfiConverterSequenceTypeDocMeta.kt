/*
 * Reads and writes lists of DocMeta as count-prefixed sequences, passing each element to
 * FfiConverterTypeDocMeta.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDocMeta: FfiConverterRustBuffer<List<DocMeta>> {
    override fun read(buf: ByteBuffer): List<DocMeta> {
        val len = buf.getInt()
        return List<DocMeta>(len) {
            FfiConverterTypeDocMeta.read(buf)
        }
    }

    override fun allocationSize(value: List<DocMeta>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDocMeta.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * The count goes out before any item because read needs it to know how many items to decode.
     */
    override fun write(value: List<DocMeta>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDocMeta.write(it, buf)
        }
    }
}
