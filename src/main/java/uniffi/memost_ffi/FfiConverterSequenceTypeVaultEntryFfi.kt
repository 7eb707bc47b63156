/*
 * Encodes lists of VaultEntryFfi as a 4-byte count followed by each entry, which read takes back
 * in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVaultEntryFfi: FfiConverterRustBuffer<List<VaultEntryFfi>> {
    override fun read(buf: ByteBuffer): List<VaultEntryFfi> {
        val len = buf.getInt()
        return List<VaultEntryFfi>(len) {
            FfiConverterTypeVaultEntryFfi.read(buf)
        }
    }

    /**
     * Must match what write emits: 4 plus each entry's size, so one 100-byte entry needs 104
     * bytes.
     */
    override fun allocationSize(value: List<VaultEntryFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVaultEntryFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VaultEntryFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVaultEntryFfi.write(it, buf)
        }
    }
}
