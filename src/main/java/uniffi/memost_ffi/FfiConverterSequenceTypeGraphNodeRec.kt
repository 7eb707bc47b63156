/*
 * Handles a List<GraphNodeRec> as a length-prefixed sequence, writing and reading an Int count and
 * then every node through FfiConverterTypeGraphNodeRec, so read returns the nodes in the order
 * write emitted them.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeGraphNodeRec: FfiConverterRustBuffer<List<GraphNodeRec>> {
    override fun read(buf: ByteBuffer): List<GraphNodeRec> {
        val len = buf.getInt()
        // A negative count makes Kotlin's List constructor throw IllegalArgumentException.
        return List<GraphNodeRec>(len) {
            FfiConverterTypeGraphNodeRec.read(buf)
        }
    }

    override fun allocationSize(value: List<GraphNodeRec>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeGraphNodeRec.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<GraphNodeRec>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeGraphNodeRec.write(it, buf)
        }
    }
}
