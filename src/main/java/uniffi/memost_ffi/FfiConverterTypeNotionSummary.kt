/*
 * Serializes a NotionSummary into a byte buffer and back. write emits two strings, rootFolderId
 * then mainDocId, followed by seven unsigned counts, and read consumes them in identical order.
 * allocationSize adds up each field's size so the buffer can be allocated before writing.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNotionSummary: FfiConverterRustBuffer<NotionSummary> {
    override fun read(buf: ByteBuffer): NotionSummary {
        // The two strings come first because write puts them first. Each read advances the buffer,
        // so reordering one call would misalign every field after it.
        return NotionSummary(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * The counts have fixed widths, but the two string terms vary with text length, so the total
     * differs from one value to the next.
     */
    override fun allocationSize(value: NotionSummary) = (
            FfiConverterString.allocationSize(value.rootFolderId) +
            FfiConverterString.allocationSize(value.mainDocId) +
            FfiConverterUInt.allocationSize(value.notes) +
            FfiConverterUInt.allocationSize(value.databases) +
            FfiConverterUInt.allocationSize(value.rows) +
            FfiConverterUInt.allocationSize(value.folders) +
            FfiConverterUInt.allocationSize(value.images) +
            FfiConverterUInt.allocationSize(value.files) +
            FfiConverterUInt.allocationSize(value.skipped)
    )

    override fun write(value: NotionSummary, buf: ByteBuffer) {
            FfiConverterString.write(value.rootFolderId, buf)
            FfiConverterString.write(value.mainDocId, buf)
            FfiConverterUInt.write(value.notes, buf)
            FfiConverterUInt.write(value.databases, buf)
            FfiConverterUInt.write(value.rows, buf)
            FfiConverterUInt.write(value.folders, buf)
            FfiConverterUInt.write(value.images, buf)
            FfiConverterUInt.write(value.files, buf)
            FfiConverterUInt.write(value.skipped, buf)
    }
}
