/*
 * Serializes a NotionProgress as two unsigned ints, done then total, and reads them back in that
 * same order. At 4 bytes each, allocationSize comes to 8 bytes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNotionProgress: FfiConverterRustBuffer<NotionProgress> {
    override fun read(buf: ByteBuffer): NotionProgress {
        return NotionProgress(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: NotionProgress) = (
            FfiConverterUInt.allocationSize(value.done) +
            FfiConverterUInt.allocationSize(value.total)
    )

    override fun write(value: NotionProgress, buf: ByteBuffer) {
            FfiConverterUInt.write(value.done, buf)
            FfiConverterUInt.write(value.total, buf)
    }
}
