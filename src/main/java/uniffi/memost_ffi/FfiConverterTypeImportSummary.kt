/*
 * Converts ImportSummary to and from a byte buffer as four unsigned counts (notes, files, folders
 * and skipped) followed by an optional docId string.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeImportSummary: FfiConverterRustBuffer<ImportSummary> {
    override fun read(buf: ByteBuffer): ImportSummary {
        return ImportSummary(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ImportSummary) = (
            FfiConverterUInt.allocationSize(value.`notes`) +
            FfiConverterUInt.allocationSize(value.`files`) +
            FfiConverterUInt.allocationSize(value.`folders`) +
            FfiConverterUInt.allocationSize(value.`skipped`) +
            FfiConverterOptionalString.allocationSize(value.`docId`)
    )

    /**
     * The four counts share a type, so only their position tells them apart, and read must consume
     * them in exactly this order.
     */
    override fun write(value: ImportSummary, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`notes`, buf)
        FfiConverterUInt.write(value.`files`, buf)
        FfiConverterUInt.write(value.`folders`, buf)
        FfiConverterUInt.write(value.`skipped`, buf)
        // docId comes last to match read.
        FfiConverterOptionalString.write(value.`docId`, buf)
    }
}
