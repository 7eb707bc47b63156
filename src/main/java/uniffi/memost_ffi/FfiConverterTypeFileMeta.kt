/*
 * Converts FileMeta to and from a byte buffer: id, an optional folderId, name, then the createdAt
 * and updatedAt longs.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFileMeta: FfiConverterRustBuffer<FileMeta> {
  override fun read(buf: ByteBuffer): FileMeta {
      // The reads follow the same order as write; getting it wrong shifts every later field.
      return FileMeta(
          FfiConverterString.read(buf),
          FfiConverterOptionalString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterLong.read(buf),
          )
  }

  /**
   * The total comes from each field converter sizing the actual value, so it changes with string
   * lengths and with folderId.
   */
  override fun allocationSize(value: FileMeta) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterOptionalString.allocationSize(value.folderId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterLong.allocationSize(value.createdAt) +
            FfiConverterLong.allocationSize(value.updatedAt)
  )

  override fun write(value: FileMeta, buf: ByteBuffer) {
      FfiConverterString.write(value.id, buf)
      // folderId is the one nullable field, so it goes through the optional-string converter
      // rather than the plain one.
      FfiConverterOptionalString.write(value.folderId, buf)
      FfiConverterString.write(value.name, buf)
      FfiConverterLong.write(value.createdAt, buf)
      FfiConverterLong.write(value.updatedAt, buf)
  }
}
