/*
 * Converts AttachmentHit to and from a buffer by delegating each field to its own converter in one
 * fixed order: id, name, kind, size, snippet, then the holders list. Reordering any step in write
 * without the same change in read shifts every later field.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentHit: FfiConverterRustBuffer<AttachmentHit> {
    override fun read(buf: ByteBuffer): AttachmentHit {
        return AttachmentHit(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeAttachmentHolder.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentHit): ULong {
        // An upper bound: each of the four strings reserves 4 bytes plus 3 per UTF-16 code unit,
        // e.g. a 5-char name counts 19.
        return (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterLong.allocationSize(value.`size`) +
            FfiConverterString.allocationSize(value.`snippet`) +
            FfiConverterSequenceTypeAttachmentHolder.allocationSize(value.`holders`)
        )
    }

    override fun write(value: AttachmentHit, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterLong.write(value.`size`, buf)
            FfiConverterString.write(value.`snippet`, buf)
            FfiConverterSequenceTypeAttachmentHolder.write(value.`holders`, buf)
    }
}
