/*
 * Converts AttachmentSearchResults to and from the cross-boundary byte buffer as two sequences
 * followed by a string, handing each field to its own converter. read, write and allocationSize
 * must keep the same three-field order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentSearchResults: FfiConverterRustBuffer<AttachmentSearchResults> {
  override fun read(buf: ByteBuffer): AttachmentSearchResults {
    return AttachmentSearchResults(
      FfiConverterSequenceTypeDocMeta.read(buf),
      FfiConverterSequenceTypeAttachmentHit.read(buf),
      FfiConverterString.read(buf),
    )
  }

  override fun allocationSize(value: AttachmentSearchResults): ULong = (
      FfiConverterSequenceTypeDocMeta.allocationSize(value.notes) +
      FfiConverterSequenceTypeAttachmentHit.allocationSize(value.attachments) +
      FfiConverterString.allocationSize(value.attachmentsState)
  )

  /**
   * The notes sequence must go first, because read expects it before the attachment hits.
   */
  override fun write(value: AttachmentSearchResults, buf: ByteBuffer) {
    FfiConverterSequenceTypeDocMeta.write(value.notes, buf)
    FfiConverterSequenceTypeAttachmentHit.write(value.attachments, buf)
    FfiConverterString.write(value.attachmentsState, buf)
  }
}
