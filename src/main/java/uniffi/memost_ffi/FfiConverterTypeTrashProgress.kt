/*
 * Converts TrashProgress, a pair of UInt counters named done and total, to and from a buffer,
 * writing done first.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeTrashProgress: FfiConverterRustBuffer<TrashProgress> {
    override fun read(buf: ByteBuffer): TrashProgress {
        return TrashProgress(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Both fields are fixed-width UInts, four bytes each in UniFFI's format, so every value needs
     * eight bytes whatever done and total hold.
     */
    override fun allocationSize(value: TrashProgress) = (
            FfiConverterUInt.allocationSize(value.`done`) +
            FfiConverterUInt.allocationSize(value.`total`)
    )

    override fun write(value: TrashProgress, buf: ByteBuffer) {
            FfiConverterUInt.write(value.`done`, buf)
            FfiConverterUInt.write(value.`total`, buf)
    }
}
