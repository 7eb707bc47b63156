/*
 * Converts SnapshotSpacePasswordFfi, a vault id and a password string, to and from the shared byte
 * layout.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSnapshotSpacePasswordFfi: FfiConverterRustBuffer<SnapshotSpacePasswordFfi> {
    override fun read(buf: ByteBuffer): SnapshotSpacePasswordFfi {
        return SnapshotSpacePasswordFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SnapshotSpacePasswordFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`password`)
    )

    /**
     * The password is written as an ordinary string after the vault id, and read expects the same
     * two strings in this order.
     */
    override fun write(value: SnapshotSpacePasswordFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.`vaultId`, buf)
        FfiConverterString.write(value.`password`, buf)
    }
}
