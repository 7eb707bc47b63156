/*
 * Converts GraphRec to and from a byte buffer through the sequence converters, encoding the node
 * list first and the edge list directly after it.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeGraphRec: FfiConverterRustBuffer<GraphRec> {
    override fun read(buf: ByteBuffer): GraphRec {
        return GraphRec(
            FfiConverterSequenceTypeGraphNodeRec.read(buf),
            FfiConverterSequenceTypeGraphEdgeRec.read(buf),
        )
    }

    /**
     * The size is the two encoded sequences added together, with no separator.
     */
    override fun allocationSize(value: GraphRec) = (
            FfiConverterSequenceTypeGraphNodeRec.allocationSize(value.`nodes`) +
            FfiConverterSequenceTypeGraphEdgeRec.allocationSize(value.`edges`)
    )

    override fun write(value: GraphRec, buf: ByteBuffer) {
        FfiConverterSequenceTypeGraphNodeRec.write(value.`nodes`, buf)
        FfiConverterSequenceTypeGraphEdgeRec.write(value.`edges`, buf)
    }
}
