/*
 * Converts SnapshotSpaceFfi, a vault id string followed by three unsigned counts (files, bytes,
 * missing), to and from the shared byte layout.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSnapshotSpaceFfi: FfiConverterRustBuffer<SnapshotSpaceFfi> {
    override fun read(buf: ByteBuffer): SnapshotSpaceFfi {
        return SnapshotSpaceFfi(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: SnapshotSpaceFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterUInt.allocationSize(value.`files`) +
            FfiConverterULong.allocationSize(value.`bytes`) +
            FfiConverterUInt.allocationSize(value.`missing`)
    )

    override fun write(value: SnapshotSpaceFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.`vaultId`, buf)
        FfiConverterUInt.write(value.`files`, buf)
        FfiConverterULong.write(value.`bytes`, buf)
        FfiConverterUInt.write(value.`missing`, buf)
    }
}
