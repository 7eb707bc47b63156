/*
 * Encodes and decodes DocAccessFfi as the level string followed by three booleans. Reading, sizing
 * and writing all follow this one field order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeDocAccessFfi: FfiConverterRustBuffer<DocAccessFfi> {
    /**
     * Arguments are decoded left to right, so each read consumes exactly the bytes its matching
     * write produced, and no fields can be skipped or reordered.
     */
    override fun read(buf: ByteBuffer): DocAccessFfi {
        return DocAccessFfi(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: DocAccessFfi) = (
            FfiConverterString.allocationSize(value.level) +
            FfiConverterBoolean.allocationSize(value.mine) +
            FfiConverterBoolean.allocationSize(value.canEdit) +
            FfiConverterBoolean.allocationSize(value.canDelete)
    )

    override fun write(value: DocAccessFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.level, buf)
            FfiConverterBoolean.write(value.mine, buf)
            FfiConverterBoolean.write(value.canEdit, buf)
            FfiConverterBoolean.write(value.canDelete, buf)
    }
}
