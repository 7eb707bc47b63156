/*
 * Serializes a NotionPlan into a byte buffer and back for the Rust side. write emits its eight
 * fields in one fixed sequence, read consumes them in that same sequence, and allocationSize
 * totals their sizes so the buffer can be sized first.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNotionPlan: FfiConverterRustBuffer<NotionPlan> {
    override fun read(buf: ByteBuffer): NotionPlan {
        // Arguments are positional, so they must follow both the write sequence and NotionPlan's
        // parameter order. Swapping two UInt reads would not fail; it would silently mix up the
        // counts.
        return NotionPlan(
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * At 1, 4 and 8 bytes per Boolean, UInt and ULong, this totals 1 + 5×4 + 2×8 = 37 bytes.
     */
    override fun allocationSize(value: NotionPlan) = (
            FfiConverterBoolean.allocationSize(value.isNotion) +
            FfiConverterUInt.allocationSize(value.pages) +
            FfiConverterUInt.allocationSize(value.databases) +
            FfiConverterUInt.allocationSize(value.rows) +
            FfiConverterUInt.allocationSize(value.images) +
            FfiConverterULong.allocationSize(value.imageBytes) +
            FfiConverterUInt.allocationSize(value.files) +
            FfiConverterULong.allocationSize(value.fileBytes)
    )

    override fun write(value: NotionPlan, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.isNotion, buf)
            FfiConverterUInt.write(value.pages, buf)
            FfiConverterUInt.write(value.databases, buf)
            FfiConverterUInt.write(value.rows, buf)
            FfiConverterUInt.write(value.images, buf)
            FfiConverterULong.write(value.imageBytes, buf)
            FfiConverterUInt.write(value.files, buf)
            FfiConverterULong.write(value.fileBytes, buf)
    }
}
