/*
 * Encodes a SectionGrantFfi as two strings in a row, sectionId then level, and read,
 * allocationSize and write all use that order. If two same-typed strings were swapped in only one
 * member, decoding would still succeed but with their values exchanged.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSectionGrantFfi: FfiConverterRustBuffer<SectionGrantFfi> {
    override fun read(buf: ByteBuffer): SectionGrantFfi {
        return SectionGrantFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SectionGrantFfi) = (
            FfiConverterString.allocationSize(value.`sectionId`) +
            FfiConverterString.allocationSize(value.`level`)
    )

    override fun write(value: SectionGrantFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`sectionId`, buf)
            FfiConverterString.write(value.`level`, buf)
    }
}
