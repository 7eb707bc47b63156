/*
 * Converts GraphEdgeRec to and from a byte buffer as three strings: srcId, dstId and linkKind.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeGraphEdgeRec: FfiConverterRustBuffer<GraphEdgeRec> {
  override fun read(buf: ByteBuffer): GraphEdgeRec {
      // read takes srcId first and dstId second, as write emits them; reversing the two would
      // quietly flip the direction of the edge.
      return GraphEdgeRec(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          )
  }

  /**
   * The size is just the three string sizes added together.
   */
  override fun allocationSize(value: GraphEdgeRec) = (
            FfiConverterString.allocationSize(value.srcId) +
            FfiConverterString.allocationSize(value.dstId) +
            FfiConverterString.allocationSize(value.linkKind)
  )

  override fun write(value: GraphEdgeRec, buf: ByteBuffer) {
      FfiConverterString.write(value.srcId, buf)
      FfiConverterString.write(value.dstId, buf)
      FfiConverterString.write(value.linkKind, buf)
  }
}
