/*
 * Converts SheetLoadFfi records made of a required status string, optional reason and contentJson
 * strings, an optional EditBaseFfi and a canEdit flag. An absent optional still takes up its place
 * in the byte stream through its optional converter. This keeps read, allocationSize and write
 * aligned field for field.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSheetLoadFfi: FfiConverterRustBuffer<SheetLoadFfi> {
    override fun read(buf: ByteBuffer): SheetLoadFfi {
        return SheetLoadFfi(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeEditBaseFfi.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: SheetLoadFfi) = (
            FfiConverterString.allocationSize(value.`status`) +
            FfiConverterOptionalString.allocationSize(value.`reason`) +
            FfiConverterOptionalString.allocationSize(value.`contentJson`) +
            FfiConverterOptionalTypeEditBaseFfi.allocationSize(value.`base`) +
            FfiConverterBoolean.allocationSize(value.`canEdit`)
    )

    override fun write(value: SheetLoadFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`status`, buf)
            FfiConverterOptionalString.write(value.`reason`, buf)
            FfiConverterOptionalString.write(value.`contentJson`, buf)
            // The nested base record is handed to its own optional converter, so its layout is
            // defined in one place and shared by read, allocationSize and write here.
            FfiConverterOptionalTypeEditBaseFfi.write(value.`base`, buf)
            FfiConverterBoolean.write(value.`canEdit`, buf)
    }
}
