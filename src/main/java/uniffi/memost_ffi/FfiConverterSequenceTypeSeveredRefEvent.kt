/*
 * Reads and writes lists of SeveredRefEvent as a 4-byte count followed by each event, handled by
 * FfiConverterTypeSeveredRefEvent.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSeveredRefEvent: FfiConverterRustBuffer<List<SeveredRefEvent>> {
    override fun read(buf: ByteBuffer): List<SeveredRefEvent> {
        val len = buf.getInt()
        return List<SeveredRefEvent>(len) {
            FfiConverterTypeSeveredRefEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<SeveredRefEvent>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSeveredRefEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * The count is written before the events so that read can size its list, and an empty list
     * writes just the count 0.
     */
    override fun write(value: List<SeveredRefEvent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSeveredRefEvent.write(it, buf)
        }
    }
}
