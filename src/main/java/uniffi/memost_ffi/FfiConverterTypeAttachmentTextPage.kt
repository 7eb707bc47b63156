/*
 * Converts AttachmentTextPage values to and from the cross-boundary byte buffer: three strings,
 * two unsigned counters, an optional next offset and a flag. read, write and allocationSize share
 * one order for these fields.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentTextPage: FfiConverterRustBuffer<AttachmentTextPage> {
  override fun read(buf: ByteBuffer): AttachmentTextPage {
    return AttachmentTextPage(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterULong.read(buf),
      FfiConverterULong.read(buf),
      FfiConverterOptionalULong.read(buf),
      FfiConverterBoolean.read(buf),
    )
  }

  /**
   * The strings and the optional offset make this size change from page to page, so it is worked
   * out from each value.
   */
  override fun allocationSize(value: AttachmentTextPage): ULong = (
      FfiConverterString.allocationSize(value.id) +
      FfiConverterString.allocationSize(value.status) +
      FfiConverterString.allocationSize(value.text) +
      FfiConverterULong.allocationSize(value.offset) +
      FfiConverterULong.allocationSize(value.totalChars) +
      FfiConverterOptionalULong.allocationSize(value.nextOffset) +
      FfiConverterBoolean.allocationSize(value.truncated)
  )

  override fun write(value: AttachmentTextPage, buf: ByteBuffer) {
    FfiConverterString.write(value.id, buf)
    FfiConverterString.write(value.status, buf)
    FfiConverterString.write(value.text, buf)
    FfiConverterULong.write(value.offset, buf)
    FfiConverterULong.write(value.totalChars, buf)
    // nextOffset may be null, and the optional converter marks that so read can return null
    // instead of a number.
    FfiConverterOptionalULong.write(value.nextOffset, buf)
    FfiConverterBoolean.write(value.truncated, buf)
  }
}
