/*
 * Encodes a List<Favorite> as an Int count followed by the elements in order, each handled by
 * FfiConverterTypeFavorite; write emits the same layout that read consumes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFavorite: FfiConverterRustBuffer<List<Favorite>> {
    override fun read(buf: ByteBuffer): List<Favorite> {
        val len = buf.getInt()
        // A count of zero yields an empty list without reading any element bytes.
        return List<Favorite>(len) {
            FfiConverterTypeFavorite.read(buf)
        }
    }

    override fun allocationSize(value: List<Favorite>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFavorite.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Favorite>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFavorite.write(it, buf)
        }
    }
}
