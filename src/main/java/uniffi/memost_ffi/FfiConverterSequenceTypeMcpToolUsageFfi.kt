/*
 * Converts lists of McpToolUsageFfi to a 4-byte count plus the items, and back again, keeping
 * element order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMcpToolUsageFfi: FfiConverterRustBuffer<List<McpToolUsageFfi>> {
    override fun read(buf: ByteBuffer): List<McpToolUsageFfi> {
        val len = buf.getInt()
        return List<McpToolUsageFfi>(len) {
            FfiConverterTypeMcpToolUsageFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<McpToolUsageFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMcpToolUsageFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * value.size is written as an Int, the same width that read takes with getInt, and the items
     * follow one after another.
     */
    override fun write(value: List<McpToolUsageFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMcpToolUsageFfi.write(it, buf)
        }
    }
}
