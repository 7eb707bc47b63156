/*
 * Encodes and decodes lists of RestoredSpaceFfi as a 4-byte count followed by the spaces in order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRestoredSpaceFfi: FfiConverterRustBuffer<List<RestoredSpaceFfi>> {
    override fun read(buf: ByteBuffer): List<RestoredSpaceFfi> {
        // getInt throws when fewer than 4 bytes remain, and a negative count makes List throw
        // before any space is read.
        val len = buf.getInt()
        return List<RestoredSpaceFfi>(len) {
            FfiConverterTypeRestoredSpaceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<RestoredSpaceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeRestoredSpaceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RestoredSpaceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRestoredSpaceFfi.write(it, buf)
        }
    }
}
