/*
 * Encodes and decodes TrashEntry as six positional fields: kind, id, title, icon, the Long
 * trashedAt and trashedBy. Read, allocationSize and write follow the same order, which must match
 * the other side of the boundary.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeTrashEntry: FfiConverterRustBuffer<TrashEntry> {
    override fun read(buf: ByteBuffer): TrashEntry {
        // Five of the six fields are strings. Reading them out of order would decode without error
        // but put each value in the wrong property.
        return TrashEntry(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: TrashEntry) = (
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`title`) +
            FfiConverterString.allocationSize(value.`icon`) +
            FfiConverterLong.allocationSize(value.`trashedAt`) +
            FfiConverterString.allocationSize(value.`trashedBy`)
    )

    override fun write(value: TrashEntry, buf: ByteBuffer) {
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`title`, buf)
            FfiConverterString.write(value.`icon`, buf)
            FfiConverterLong.write(value.`trashedAt`, buf)
            FfiConverterString.write(value.`trashedBy`, buf)
    }
}
