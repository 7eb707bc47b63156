/*
 * Reads and writes lists of TaskRec as a 4-byte count followed by each task, handled by
 * FfiConverterTypeTaskRec.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTaskRec: FfiConverterRustBuffer<List<TaskRec>> {
    override fun read(buf: ByteBuffer): List<TaskRec> {
        // A count of 0 gives an empty list, and a negative count makes List throw.
        val len = buf.getInt()
        return List<TaskRec>(len) {
            FfiConverterTypeTaskRec.read(buf)
        }
    }

    override fun allocationSize(value: List<TaskRec>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTaskRec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TaskRec>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTaskRec.write(it, buf)
        }
    }
}
