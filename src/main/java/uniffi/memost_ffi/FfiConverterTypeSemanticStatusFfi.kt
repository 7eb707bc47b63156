/*
 * Carries SemanticStatusFfi across the Rust boundary as two unsigned longs, indexed and total,
 * followed by a ready flag. The fields are read back in the same order they are written.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSemanticStatusFfi: FfiConverterRustBuffer<SemanticStatusFfi> {
    override fun read(buf: ByteBuffer): SemanticStatusFfi {
        return SemanticStatusFfi(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * With UniFFI's fixed widths this sums to 8 + 8 + 1 = 17 bytes, whatever the values are.
     */
    override fun allocationSize(value: SemanticStatusFfi) = (
            FfiConverterULong.allocationSize(value.`indexed`) +
            FfiConverterULong.allocationSize(value.`total`) +
            FfiConverterBoolean.allocationSize(value.`ready`)
    )

    override fun write(value: SemanticStatusFfi, buf: ByteBuffer) {
            FfiConverterULong.write(value.`indexed`, buf)
            FfiConverterULong.write(value.`total`, buf)
            FfiConverterBoolean.write(value.`ready`, buf)
    }
}
