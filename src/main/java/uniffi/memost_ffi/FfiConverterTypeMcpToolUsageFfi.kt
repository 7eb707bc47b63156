/*
 * Converts McpToolUsageFfi records to and from a byte buffer as tool, count and lastMs, in that
 * order; allocationSize sums the same three field sizes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeMcpToolUsageFfi: FfiConverterRustBuffer<McpToolUsageFfi> {
    override fun read(buf: ByteBuffer): McpToolUsageFfi {
        return McpToolUsageFfi(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: McpToolUsageFfi) = (
            FfiConverterString.allocationSize(value.`tool`) +
            FfiConverterULong.allocationSize(value.`count`) +
            FfiConverterLong.allocationSize(value.`lastMs`)
    )

    override fun write(value: McpToolUsageFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`tool`, buf)
            // count is unsigned, so it uses the ULong converter rather than the Long one used for
            // lastMs.
            FfiConverterULong.write(value.`count`, buf)
            FfiConverterLong.write(value.`lastMs`, buf)
    }
}
