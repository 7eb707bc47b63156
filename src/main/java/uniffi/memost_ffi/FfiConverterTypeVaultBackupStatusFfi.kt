/*
 * Converts a vault's backup status, a vaultId string followed by a status string, to and from the
 * shared byte layout. read, allocationSize and write all use that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultBackupStatusFfi: FfiConverterRustBuffer<VaultBackupStatusFfi> {
    override fun read(buf: ByteBuffer): VaultBackupStatusFfi {
        return VaultBackupStatusFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: VaultBackupStatusFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`status`)
    )

    override fun write(value: VaultBackupStatusFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`vaultId`, buf)
            FfiConverterString.write(value.`status`, buf)
    }
}
