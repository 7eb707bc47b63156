/*
 * Serializes lists of McpActivityFfi as a 4-byte count followed by each entry in list order, and
 * reads them back the same way.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMcpActivityFfi: FfiConverterRustBuffer<List<McpActivityFfi>> {
    override fun read(buf: ByteBuffer): List<McpActivityFfi> {
        // A negative count makes List(len) throw IllegalArgumentException before any entry is
        // read.
        val len = buf.getInt()
        return List<McpActivityFfi>(len) {
            FfiConverterTypeMcpActivityFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<McpActivityFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMcpActivityFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<McpActivityFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMcpActivityFfi.write(it, buf)
        }
    }
}
