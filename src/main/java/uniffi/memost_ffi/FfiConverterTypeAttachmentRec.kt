/*
 * Converts AttachmentRec records to and from the byte buffer used across the foreign-function
 * boundary, one field at a time through shared converters. allocationSize adds up the size of each
 * field so a buffer can be sized before write fills it. read, write and allocationSize must handle
 * the same eight fields in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentRec: FfiConverterRustBuffer<AttachmentRec> {
  /**
   * Values are decoded in stream order and passed to the constructor by position, so this order
   * must match both the constructor's parameters and write.
   */
  override fun read(buf: ByteBuffer): AttachmentRec {
    return AttachmentRec(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterUInt.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterBoolean.read(buf),
      FfiConverterSequenceTypeAttachmentOwner.read(buf),
    )
  }

  override fun allocationSize(value: AttachmentRec): ULong = (
      FfiConverterString.allocationSize(value.id) +
      FfiConverterString.allocationSize(value.name) +
      FfiConverterString.allocationSize(value.kind) +
      FfiConverterLong.allocationSize(value.size) +
      FfiConverterUInt.allocationSize(value.refCount) +
      FfiConverterLong.allocationSize(value.addedAt) +
      FfiConverterBoolean.allocationSize(value.bookmarkThumbnail) +
      FfiConverterSequenceTypeAttachmentOwner.allocationSize(value.owners)
  )

  override fun write(value: AttachmentRec, buf: ByteBuffer) {
    FfiConverterString.write(value.id, buf)
    FfiConverterString.write(value.name, buf)
    FfiConverterString.write(value.kind, buf)
    FfiConverterLong.write(value.size, buf)
    FfiConverterUInt.write(value.refCount, buf)
    FfiConverterLong.write(value.addedAt, buf)
    FfiConverterBoolean.write(value.bookmarkThumbnail, buf)
    FfiConverterSequenceTypeAttachmentOwner.write(value.owners, buf)
  }
}
