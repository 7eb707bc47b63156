/*
 * Converts BacklinkRec records to and from the cross-boundary byte buffer: three strings, a Long
 * and a final string. The shared converters handle them in a single order that read, write and
 * allocationSize must all follow.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeBacklinkRec: FfiConverterRustBuffer<BacklinkRec> {
  override fun read(buf: ByteBuffer): BacklinkRec {
    // Arguments are positional, so reordering them here without the same change in write would
    // shift every later field.
    return BacklinkRec(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterString.read(buf),
    )
  }

  override fun allocationSize(value: BacklinkRec): ULong = (
      FfiConverterString.allocationSize(value.srcId) +
      FfiConverterString.allocationSize(value.title) +
      FfiConverterString.allocationSize(value.linkKind) +
      FfiConverterLong.allocationSize(value.createdAt) +
      FfiConverterString.allocationSize(value.createdBy)
  )

  override fun write(value: BacklinkRec, buf: ByteBuffer) {
    FfiConverterString.write(value.srcId, buf)
    FfiConverterString.write(value.title, buf)
    FfiConverterString.write(value.linkKind, buf)
    FfiConverterLong.write(value.createdAt, buf)
    FfiConverterString.write(value.createdBy, buf)
  }
}
