/*
 * Converts AttachmentTextInfo records to and from the cross-boundary byte buffer. Each of the
 * seven fields goes to a primitive or sequence converter, in one fixed order shared by read, write
 * and allocationSize.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentTextInfo: FfiConverterRustBuffer<AttachmentTextInfo> {
  override fun read(buf: ByteBuffer): AttachmentTextInfo {
    // Decoded values are passed to the constructor by position, so this order must match the
    // constructor and write.
    return AttachmentTextInfo(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterSequenceTypeAttachmentHolder.read(buf),
      FfiConverterString.read(buf),
      FfiConverterULong.read(buf),
    )
  }

  /**
   * The total must equal the exact byte count write produces, so every field that write emits,
   * including the holders sequence, has to be counted here.
   */
  override fun allocationSize(value: AttachmentTextInfo): ULong = (
      FfiConverterString.allocationSize(value.id) +
      FfiConverterString.allocationSize(value.name) +
      FfiConverterString.allocationSize(value.kind) +
      FfiConverterLong.allocationSize(value.size) +
      FfiConverterSequenceTypeAttachmentHolder.allocationSize(value.holders) +
      FfiConverterString.allocationSize(value.status) +
      FfiConverterULong.allocationSize(value.chars)
  )

  override fun write(value: AttachmentTextInfo, buf: ByteBuffer) {
    FfiConverterString.write(value.id, buf)
    FfiConverterString.write(value.name, buf)
    FfiConverterString.write(value.kind, buf)
    FfiConverterLong.write(value.size, buf)
    FfiConverterSequenceTypeAttachmentHolder.write(value.holders, buf)
    FfiConverterString.write(value.status, buf)
    FfiConverterULong.write(value.chars, buf)
  }
}
