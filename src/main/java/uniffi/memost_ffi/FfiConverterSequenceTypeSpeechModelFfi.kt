/*
 * Reads and writes lists of SpeechModelFfi as a 4-byte count followed by each model in order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSpeechModelFfi: FfiConverterRustBuffer<List<SpeechModelFfi>> {
    override fun read(buf: ByteBuffer): List<SpeechModelFfi> {
        val len = buf.getInt()
        return List<SpeechModelFfi>(len) {
            FfiConverterTypeSpeechModelFfi.read(buf)
        }
    }

    /**
     * Takes 4 bytes for the count plus each model's size, so three 8-byte models need 28 bytes.
     */
    override fun allocationSize(value: List<SpeechModelFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSpeechModelFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SpeechModelFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSpeechModelFfi.write(it, buf)
        }
    }
}
