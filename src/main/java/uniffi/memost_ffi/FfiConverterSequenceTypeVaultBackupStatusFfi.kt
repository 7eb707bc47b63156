/*
 * Packs lists of VaultBackupStatusFfi as a count and the statuses that follow, each passed in
 * order through its single-item converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVaultBackupStatusFfi: FfiConverterRustBuffer<List<VaultBackupStatusFfi>> {
    override fun read(buf: ByteBuffer): List<VaultBackupStatusFfi> {
        // getInt throws if fewer than 4 bytes remain, and a negative count makes List throw before
        // any status is read.
        val len = buf.getInt()
        return List<VaultBackupStatusFfi>(len) {
            FfiConverterTypeVaultBackupStatusFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<VaultBackupStatusFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVaultBackupStatusFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VaultBackupStatusFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVaultBackupStatusFfi.write(it, buf)
        }
    }
}
