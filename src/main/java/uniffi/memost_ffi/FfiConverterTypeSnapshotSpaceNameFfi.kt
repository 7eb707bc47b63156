/*
 * Converts SnapshotSpaceNameFfi, four strings for a vault's id, name, icon and color, to and from
 * the shared byte layout.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSnapshotSpaceNameFfi: FfiConverterRustBuffer<SnapshotSpaceNameFfi> {
    override fun read(buf: ByteBuffer): SnapshotSpaceNameFfi {
        // All four fields share one converter, so position is the only thing that tells them
        // apart; reordering these reads or the writes below would silently swap values rather than
        // fail.
        return SnapshotSpaceNameFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SnapshotSpaceNameFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`icon`) +
            FfiConverterString.allocationSize(value.`color`)
    )

    override fun write(value: SnapshotSpaceNameFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.`vaultId`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`icon`, buf)
        FfiConverterString.write(value.`color`, buf)
    }
}
