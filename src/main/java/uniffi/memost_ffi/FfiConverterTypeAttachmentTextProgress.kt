/*
 * Converts AttachmentTextProgress to and from the cross-boundary byte buffer as two unsigned ints
 * followed by two booleans. read, write and allocationSize use one shared order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentTextProgress: FfiConverterRustBuffer<AttachmentTextProgress> {
  override fun read(buf: ByteBuffer): AttachmentTextProgress {
    return AttachmentTextProgress(
      FfiConverterUInt.read(buf),
      FfiConverterUInt.read(buf),
      FfiConverterBoolean.read(buf),
      FfiConverterBoolean.read(buf),
    )
  }

  /**
   * Every field has a fixed width, so every value takes the same size: 4 + 4 + 1 + 1 = 10 bytes
   * with UniFFI's UInt and Boolean encodings.
   */
  override fun allocationSize(value: AttachmentTextProgress): ULong = (
      FfiConverterUInt.allocationSize(value.total) +
      FfiConverterUInt.allocationSize(value.done) +
      FfiConverterBoolean.allocationSize(value.running) +
      FfiConverterBoolean.allocationSize(value.waiting)
  )

  override fun write(value: AttachmentTextProgress, buf: ByteBuffer) {
    FfiConverterUInt.write(value.total, buf)
    FfiConverterUInt.write(value.done, buf)
    FfiConverterBoolean.write(value.running, buf)
    FfiConverterBoolean.write(value.waiting, buf)
  }
}
