/*
 * Serializes lists of DocEditorFfi as a 4-byte count followed by each editor, written by the
 * per-item converter and read back in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDocEditorFfi: FfiConverterRustBuffer<List<DocEditorFfi>> {
    override fun read(buf: ByteBuffer): List<DocEditorFfi> {
        val len = buf.getInt()
        return List<DocEditorFfi>(len) {
            FfiConverterTypeDocEditorFfi.read(buf)
        }
    }

    /**
     * Gives the size before write runs: 4 plus the item sizes, so two 20-byte items give 4 + 40 =
     * 44 bytes.
     */
    override fun allocationSize(value: List<DocEditorFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDocEditorFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DocEditorFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDocEditorFfi.write(it, buf)
        }
    }
}
