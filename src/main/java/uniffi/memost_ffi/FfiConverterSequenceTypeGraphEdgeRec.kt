/*
 * Moves a List<GraphEdgeRec> through a byte buffer: a 4-byte length comes before the edges, and
 * each edge is encoded or decoded by FfiConverterTypeGraphEdgeRec in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeGraphEdgeRec: FfiConverterRustBuffer<List<GraphEdgeRec>> {
    override fun read(buf: ByteBuffer): List<GraphEdgeRec> {
        val len = buf.getInt()
        return List<GraphEdgeRec>(len) {
            FfiConverterTypeGraphEdgeRec.read(buf)
        }
    }

    override fun allocationSize(value: List<GraphEdgeRec>): ULong {
        // The fixed 4 bytes cover the Int written by putInt, so three edges of 8 bytes each total
        // 4 + 24 = 28.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeGraphEdgeRec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<GraphEdgeRec>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeGraphEdgeRec.write(it, buf)
        }
    }
}
