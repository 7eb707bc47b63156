/*
 * Converts McpClientFfi records to and from a flat byte buffer by handing each of the eight fields
 * to its own converter in one fixed order: id, name, exe, status, lastUsedMs, kind, chain, signer.
 * The buffer holds no field names, so read, write and allocationSize must keep that same order and
 * the same converters, or every later field would shift.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeMcpClientFfi: FfiConverterRustBuffer<McpClientFfi> {
    override fun read(buf: ByteBuffer): McpClientFfi {
        // Constructor arguments are positional, so each read here must line up with the matching
        // McpClientFfi parameter.
        return McpClientFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The size is the sum of the per-field sizes, so a caller can allocate the buffer before write
     * runs.
     */
    override fun allocationSize(value: McpClientFfi) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`exe`) +
            FfiConverterString.allocationSize(value.`status`) +
            FfiConverterLong.allocationSize(value.`lastUsedMs`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterSequenceString.allocationSize(value.`chain`) +
            FfiConverterOptionalString.allocationSize(value.`signer`)
    )

    override fun write(value: McpClientFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`exe`, buf)
            FfiConverterString.write(value.`status`, buf)
            FfiConverterLong.write(value.`lastUsedMs`, buf)
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterSequenceString.write(value.`chain`, buf)
            FfiConverterOptionalString.write(value.`signer`, buf)
    }
}
