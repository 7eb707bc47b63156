/*
 * Converts an InlineSpreadsheetFfi to and from a byte buffer as a doc metadata record followed by
 * a sheet id string, with each part handled by its own converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeInlineSpreadsheetFfi: FfiConverterRustBuffer<InlineSpreadsheetFfi> {
  override fun read(buf: ByteBuffer): InlineSpreadsheetFfi {
    // Arguments are read by position, so this order must match write below; swapping the two reads
    // would misparse the buffer.
    return InlineSpreadsheetFfi(
      FfiConverterTypeDocMeta.read(buf),
      FfiConverterString.read(buf),
      )
  }

  override fun allocationSize(value: InlineSpreadsheetFfi) = (
      FfiConverterTypeDocMeta.allocationSize(value.`doc`) +
      FfiConverterString.allocationSize(value.`sheetId`)
      )

  override fun write(value: InlineSpreadsheetFfi, buf: ByteBuffer) {
      FfiConverterTypeDocMeta.write(value.`doc`, buf)
      FfiConverterString.write(value.`sheetId`, buf)
  }
}
