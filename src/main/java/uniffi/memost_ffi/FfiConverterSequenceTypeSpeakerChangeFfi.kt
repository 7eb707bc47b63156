/*
 * Converts lists of SpeakerChangeFfi to a count-prefixed byte sequence and back, one change at a
 * time through FfiConverterTypeSpeakerChangeFfi.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSpeakerChangeFfi: FfiConverterRustBuffer<List<SpeakerChangeFfi>> {
    override fun read(buf: ByteBuffer): List<SpeakerChangeFfi> {
        val len = buf.getInt()
        return List<SpeakerChangeFfi>(len) {
            FfiConverterTypeSpeakerChangeFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<SpeakerChangeFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSpeakerChangeFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * The count is written before the changes, the same order in which read consumes them.
     */
    override fun write(value: List<SpeakerChangeFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSpeakerChangeFfi.write(it, buf)
        }
    }
}
