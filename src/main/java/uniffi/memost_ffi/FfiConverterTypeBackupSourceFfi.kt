/*
 * Reads and writes BackupSourceFfi as two strings followed by an unsigned 32-bit count, in the
 * same order in all three methods.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeBackupSourceFfi: FfiConverterRustBuffer<BackupSourceFfi> {
    override fun read(buf: ByteBuffer): BackupSourceFfi {
        return BackupSourceFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Only the trailing UInt has a fixed size of 4 bytes, while both strings vary with their
     * content.
     */
    override fun allocationSize(value: BackupSourceFfi) = (
            FfiConverterString.allocationSize(value.deviceDir) +
            FfiConverterString.allocationSize(value.vaultId) +
            FfiConverterUInt.allocationSize(value.points)
    )

    override fun write(value: BackupSourceFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.deviceDir, buf)
        FfiConverterString.write(value.vaultId, buf)
        FfiConverterUInt.write(value.points, buf)
    }
}
