/*
 * Serializes an McpActivityFfi as a timestamp, client and tool strings, a list of doc ids, and
 * then an ok flag. Each of read, write and allocationSize walks the fields in that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeMcpActivityFfi: FfiConverterRustBuffer<McpActivityFfi> {
  override fun read(buf: ByteBuffer): McpActivityFfi {
    // The sequence converter reads the whole doc id list before the boolean is read, so the flag
    // sits after a variable-length section and can only be found once the list is fully decoded.
    return McpActivityFfi(
      FfiConverterLong.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterSequenceString.read(buf),
      FfiConverterBoolean.read(buf),
      )
  }

  override fun allocationSize(value: McpActivityFfi) = (
      FfiConverterLong.allocationSize(value.`atMs`) +
      FfiConverterString.allocationSize(value.`client`) +
      FfiConverterString.allocationSize(value.`tool`) +
      FfiConverterSequenceString.allocationSize(value.`docIds`) +
      FfiConverterBoolean.allocationSize(value.`ok`)
      )

  override fun write(value: McpActivityFfi, buf: ByteBuffer) {
      FfiConverterLong.write(value.`atMs`, buf)
      FfiConverterString.write(value.`client`, buf)
      FfiConverterString.write(value.`tool`, buf)
      FfiConverterSequenceString.write(value.`docIds`, buf)
      FfiConverterBoolean.write(value.`ok`, buf)
  }
}
