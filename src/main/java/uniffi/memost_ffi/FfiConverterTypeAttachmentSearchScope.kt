/*
 * Converts AttachmentSearchScope to and from the cross-boundary byte buffer, sending all three
 * fields through optional converters. read, write and allocationSize must keep the same field
 * order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentSearchScope: FfiConverterRustBuffer<AttachmentSearchScope> {
  override fun read(buf: ByteBuffer): AttachmentSearchScope {
    // A null folderIds comes back as null rather than an empty list, because the optional
    // converter records whether a value is absent.
    return AttachmentSearchScope(
      FfiConverterOptionalSequenceString.read(buf),
      FfiConverterOptionalLong.read(buf),
      FfiConverterOptionalLong.read(buf),
    )
  }

  override fun allocationSize(value: AttachmentSearchScope): ULong = (
      FfiConverterOptionalSequenceString.allocationSize(value.folderIds) +
      FfiConverterOptionalLong.allocationSize(value.updatedFrom) +
      FfiConverterOptionalLong.allocationSize(value.updatedTo)
  )

  override fun write(value: AttachmentSearchScope, buf: ByteBuffer) {
    FfiConverterOptionalSequenceString.write(value.folderIds, buf)
    FfiConverterOptionalLong.write(value.updatedFrom, buf)
    FfiConverterOptionalLong.write(value.updatedTo, buf)
  }
}
