/*
 * Serializes SyncActivityFfi records, eight fields mixing strings with unsigned counters, for the
 * byte buffer exchanged with Rust. read, write and allocationSize walk the fields in one shared
 * order that defines the layout.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSyncActivityFfi : FfiConverterRustBuffer<SyncActivityFfi> {
    override fun read(buf: ByteBuffer): SyncActivityFfi {
        return SyncActivityFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is variable: the four strings add their encoded lengths to a fixed 8 + 4 + 4 + 1 =
     * 17 bytes for sizeBytes, index, total and percent.
     */
    override fun allocationSize(value: SyncActivityFfi) = (
            FfiConverterString.allocationSize(value.`direction`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterULong.allocationSize(value.`sizeBytes`) +
            FfiConverterUInt.allocationSize(value.`index`) +
            FfiConverterUInt.allocationSize(value.`total`) +
            FfiConverterUByte.allocationSize(value.`percent`) +
            FfiConverterString.allocationSize(value.`detail`)
    )

    override fun write(value: SyncActivityFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`direction`, buf)
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterULong.write(value.`sizeBytes`, buf)
            FfiConverterUInt.write(value.`index`, buf)
            FfiConverterUInt.write(value.`total`, buf)
            // percent travels as a single unsigned byte, so it holds 0 to 255.
            FfiConverterUByte.write(value.`percent`, buf)
            FfiConverterString.write(value.`detail`, buf)
    }
}
