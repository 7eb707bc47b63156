/*
 * Converts TagRec to and from its buffer form: a tag string followed by three Long fields,
 * docCount, lastUsed and createdAt.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeTagRec: FfiConverterRustBuffer<TagRec> {
    override fun read(buf: ByteBuffer): TagRec {
        return TagRec(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * Only the tag string varies in size, and the three Longs add a constant amount. The total
     * therefore changes only with the tag's length.
     */
    override fun allocationSize(value: TagRec) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterLong.allocationSize(value.`docCount`) +
            FfiConverterLong.allocationSize(value.`lastUsed`) +
            FfiConverterLong.allocationSize(value.`createdAt`)
    )

    override fun write(value: TagRec, buf: ByteBuffer) {
            FfiConverterString.write(value.`tag`, buf)
            FfiConverterLong.write(value.`docCount`, buf)
            FfiConverterLong.write(value.`lastUsed`, buf)
            FfiConverterLong.write(value.`createdAt`, buf)
    }
}
