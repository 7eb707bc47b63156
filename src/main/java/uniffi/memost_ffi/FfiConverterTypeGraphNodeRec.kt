/*
 * Converts GraphNodeRec to and from a byte buffer as three consecutive strings: id, kind, then
 * title.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeGraphNodeRec: FfiConverterRustBuffer<GraphNodeRec> {
    override fun read(buf: ByteBuffer): GraphNodeRec {
        return GraphNodeRec(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: GraphNodeRec) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`title`)
    )

    /**
     * Fields are written in the same order that read consumes them. All three are strings, so
     * reordering either side would silently swap values.
     */
    override fun write(value: GraphNodeRec, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`kind`, buf)
        FfiConverterString.write(value.`title`, buf)
    }
}
