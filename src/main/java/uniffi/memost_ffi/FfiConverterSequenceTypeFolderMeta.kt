/*
 * Reads and writes a List<FolderMeta> as a 4-byte count followed by each FolderMeta in list order,
 * with FfiConverterTypeFolderMeta handling each item.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFolderMeta: FfiConverterRustBuffer<List<FolderMeta>> {
    override fun read(buf: ByteBuffer): List<FolderMeta> {
        val len = buf.getInt()
        // Elements are decoded in index order, so the buffer position advances one FolderMeta at a
        // time.
        return List<FolderMeta>(len) {
            FfiConverterTypeFolderMeta.read(buf)
        }
    }

    override fun allocationSize(value: List<FolderMeta>): ULong {
        val sizeForLength = 4UL
        // The total is 4 count bytes plus whatever FfiConverterTypeFolderMeta reports for each
        // item.
        val sizeForItems = value.map { FfiConverterTypeFolderMeta.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FolderMeta>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFolderMeta.write(it, buf)
        }
    }
}
