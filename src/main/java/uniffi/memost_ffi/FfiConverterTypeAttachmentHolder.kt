/*
 * Converts AttachmentHolder to and from a buffer, writing kind, id, name, the optional folderId
 * and the optional updatedAt in that order and reading them back positionally into the
 * constructor. The optional fields go through their own optional converters, so how null is
 * encoded is decided there.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentHolder: FfiConverterRustBuffer<AttachmentHolder> {
    override fun read(buf: ByteBuffer): AttachmentHolder {
        return AttachmentHolder(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    /**
     * Over-counts strings: the three required strings each reserve 4 bytes plus 3 per UTF-16 code
     * unit.
     */
    override fun allocationSize(value: AttachmentHolder): ULong {
        return (
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterOptionalString.allocationSize(value.`folderId`) +
            FfiConverterOptionalLong.allocationSize(value.`updatedAt`)
        )
    }

    override fun write(value: AttachmentHolder, buf: ByteBuffer) {
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterOptionalString.write(value.`folderId`, buf)
            FfiConverterOptionalLong.write(value.`updatedAt`, buf)
    }
}
