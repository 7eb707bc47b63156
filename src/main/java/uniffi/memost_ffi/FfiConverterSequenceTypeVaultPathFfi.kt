/*
 * Serializes a list of VaultPathFfi as a 4-byte element count followed by each element in order
 * via FfiConverterTypeVaultPathFfi, so an empty list takes exactly 4 bytes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVaultPathFfi: FfiConverterRustBuffer<List<VaultPathFfi>> {
    override fun read(buf: ByteBuffer): List<VaultPathFfi> {
        // A negative count read here makes the List constructor throw.
        val len = buf.getInt()
        return List<VaultPathFfi>(len) {
            FfiConverterTypeVaultPathFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<VaultPathFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVaultPathFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VaultPathFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVaultPathFfi.write(it, buf)
        }
    }
}
