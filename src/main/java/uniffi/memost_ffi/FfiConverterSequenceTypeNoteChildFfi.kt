/*
 * Reads and writes lists of NoteChildFfi as a length prefix followed by each child, handled by
 * FfiConverterTypeNoteChildFfi.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNoteChildFfi: FfiConverterRustBuffer<List<NoteChildFfi>> {
    override fun read(buf: ByteBuffer): List<NoteChildFfi> {
        // List(len) calls the lambda once per index starting at 0, so children come out in buffer
        // order.
        val len = buf.getInt()
        return List<NoteChildFfi>(len) {
            FfiConverterTypeNoteChildFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<NoteChildFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNoteChildFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NoteChildFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNoteChildFfi.write(it, buf)
        }
    }
}
