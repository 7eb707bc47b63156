/*
 * Converts AttachmentOwner as three strings, kind, id and name, written and read back in that
 * order, each length-prefixed by FfiConverterString.write.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentOwner: FfiConverterRustBuffer<AttachmentOwner> {
    override fun read(buf: ByteBuffer): AttachmentOwner {
        return AttachmentOwner(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentOwner): ULong {
        // E.g. kind "a", id "bc" and name "" give 7 + 10 + 4 = 21 bytes, an upper bound on the
        // encoded size.
        return (
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`)
        )
    }

    override fun write(value: AttachmentOwner, buf: ByteBuffer) {
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`name`, buf)
    }
}
