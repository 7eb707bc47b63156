/*
 * Converts lists of SectionGrantFfi to count-prefixed bytes and back, keeping the order of the
 * grants.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSectionGrantFfi: FfiConverterRustBuffer<List<SectionGrantFfi>> {
    override fun read(buf: ByteBuffer): List<SectionGrantFfi> {
        val len = buf.getInt()
        return List<SectionGrantFfi>(len) {
            FfiConverterTypeSectionGrantFfi.read(buf)
        }
    }

    /**
     * Takes 4 bytes for the count plus each grant's size, so four 6-byte grants need 4 + 24 = 28
     * bytes.
     */
    override fun allocationSize(value: List<SectionGrantFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSectionGrantFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SectionGrantFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSectionGrantFfi.write(it, buf)
        }
    }
}
