/*
 * Moves RosterReviewFfi records across the Rust boundary as three strings, a boolean, a sequence
 * of section grants and a sequence of user devices, each handled by its own converter. write and
 * read go through the fields in one fixed order. allocationSize adds up the per-field sizes so the
 * buffer can be sized before writing.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeRosterReviewFfi: FfiConverterRustBuffer<RosterReviewFfi> {
    override fun read(buf: ByteBuffer): RosterReviewFfi {
        return RosterReviewFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeSectionGrantFfi.read(buf),
            FfiConverterSequenceTypeUserDeviceFfi.read(buf),
        )
    }

    override fun allocationSize(value: RosterReviewFfi) = (
            FfiConverterString.allocationSize(value.`email`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`role`) +
            FfiConverterBoolean.allocationSize(value.`removed`) +
            FfiConverterSequenceTypeSectionGrantFfi.allocationSize(value.`grants`) +
            FfiConverterSequenceTypeUserDeviceFfi.allocationSize(value.`devices`)
    )

    override fun write(value: RosterReviewFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`email`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`role`, buf)
            FfiConverterBoolean.write(value.`removed`, buf)
            // Grants must come before devices here, as they do in read, because the byte stream
            // has no field tags to tell the two sequences apart.
            FfiConverterSequenceTypeSectionGrantFfi.write(value.`grants`, buf)
            FfiConverterSequenceTypeUserDeviceFfi.write(value.`devices`, buf)
    }
}
