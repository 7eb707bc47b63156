/*
 * Turns lists of McpClientFfi into count-prefixed bytes and back, handing each client to its
 * single-item converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMcpClientFfi: FfiConverterRustBuffer<List<McpClientFfi>> {
    override fun read(buf: ByteBuffer): List<McpClientFfi> {
        val len = buf.getInt()
        return List<McpClientFfi>(len) {
            FfiConverterTypeMcpClientFfi.read(buf)
        }
    }

    /**
     * Five clients of 8 bytes each need 4 + 40 = 44 bytes, where the 4 is the length that write
     * puts first.
     */
    override fun allocationSize(value: List<McpClientFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMcpClientFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<McpClientFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMcpClientFfi.write(it, buf)
        }
    }
}
