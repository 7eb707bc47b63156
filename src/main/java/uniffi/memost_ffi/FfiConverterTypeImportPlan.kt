/*
 * Converts ImportPlan to and from a byte buffer in four parts: the kind through its enum
 * converter, an unsigned file count, then the booleans hasHtml and isEmpty.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeImportPlan: FfiConverterRustBuffer<ImportPlan> {
    override fun read(buf: ByteBuffer): ImportPlan {
        return ImportPlan(
            FfiConverterTypeImportKind.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImportPlan) = (
            FfiConverterTypeImportKind.allocationSize(value.`kind`) +
            FfiConverterUInt.allocationSize(value.`fileCount`) +
            FfiConverterBoolean.allocationSize(value.`hasHtml`) +
            FfiConverterBoolean.allocationSize(value.`isEmpty`)
    )

    /**
     * The two booleans share a type, so swapping their order here or in read would exchange their
     * values without any error.
     */
    override fun write(value: ImportPlan, buf: ByteBuffer) {
        FfiConverterTypeImportKind.write(value.`kind`, buf)
        FfiConverterUInt.write(value.`fileCount`, buf)
        FfiConverterBoolean.write(value.`hasHtml`, buf)
        FfiConverterBoolean.write(value.`isEmpty`, buf)
    }
}
