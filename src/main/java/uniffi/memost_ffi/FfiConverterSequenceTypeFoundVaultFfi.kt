/*
 * Serializes a List<FoundVaultFfi> into a buffer as an Int count plus each element, using
 * FfiConverterTypeFoundVaultFfi for every element, and reads the same layout back.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFoundVaultFfi: FfiConverterRustBuffer<List<FoundVaultFfi>> {
    override fun read(buf: ByteBuffer): List<FoundVaultFfi> {
        val len = buf.getInt()
        return List<FoundVaultFfi>(len) {
            FfiConverterTypeFoundVaultFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<FoundVaultFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFoundVaultFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FoundVaultFfi>, buf: ByteBuffer) {
        // The count goes first because read takes its first Int as the number of elements to
        // decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFoundVaultFfi.write(it, buf)
        }
    }
}
