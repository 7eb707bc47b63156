/*
 * Converts a List<FileMeta> to and from a buffer: a leading Int holds the size, then
 * FfiConverterTypeFileMeta encodes or decodes each item in sequence.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFileMeta: FfiConverterRustBuffer<List<FileMeta>> {
    override fun read(buf: ByteBuffer): List<FileMeta> {
        val len = buf.getInt()
        return List<FileMeta>(len) {
            FfiConverterTypeFileMeta.read(buf)
        }
    }

    override fun allocationSize(value: List<FileMeta>): ULong {
        val sizeForLength = 4UL
        // Sums the per-item sizes, so an empty list needs only the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeFileMeta.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FileMeta>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFileMeta.write(it, buf)
        }
    }
}
