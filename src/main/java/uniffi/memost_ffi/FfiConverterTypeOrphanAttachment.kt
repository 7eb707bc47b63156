/*
 * Serializes an OrphanAttachment as three strings (id, name and kind) followed by a signed long
 * size. read, write and allocationSize all follow that one field order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeOrphanAttachment: FfiConverterRustBuffer<OrphanAttachment> {
    override fun read(buf: ByteBuffer): OrphanAttachment {
        return OrphanAttachment(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * size is handled as a signed Long here rather than an unsigned type, so a negative value
     * passes through unchanged.
     */
    override fun allocationSize(value: OrphanAttachment) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterLong.allocationSize(value.size)
    )

    override fun write(value: OrphanAttachment, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.name, buf)
            FfiConverterString.write(value.kind, buf)
            FfiConverterLong.write(value.size, buf)
    }
}
