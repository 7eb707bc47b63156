/*
 * Converts FolderMeta to and from a byte buffer as nine fields in a fixed order: id, an optional
 * parentId, four strings, then three longs.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFolderMeta: FfiConverterRustBuffer<FolderMeta> {
  override fun read(buf: ByteBuffer): FolderMeta {
      // The nine reads have to follow the order write uses, since the buffer holds only the field
      // values, with no names or tags.
      return FolderMeta(
          FfiConverterString.read(buf),
          FfiConverterOptionalString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterLong.read(buf),
          )
  }

  /**
   * Adds up the size of every field taken from the actual values, so longer names or descriptions
   * give a larger buffer.
   */
  override fun allocationSize(value: FolderMeta) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterOptionalString.allocationSize(value.parentId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.icon) +
            FfiConverterString.allocationSize(value.description) +
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterLong.allocationSize(value.sortOrder) +
            FfiConverterLong.allocationSize(value.createdAt) +
            FfiConverterLong.allocationSize(value.updatedAt)
  )

  override fun write(value: FolderMeta, buf: ByteBuffer) {
      FfiConverterString.write(value.id, buf)
      // parentId is the only nullable field here and uses the optional-string converter.
      FfiConverterOptionalString.write(value.parentId, buf)
      // name, icon, description and kind are four consecutive strings, so if two of them were
      // swapped here or in read, the values would trade places without any error.
      FfiConverterString.write(value.name, buf)
      FfiConverterString.write(value.icon, buf)
      FfiConverterString.write(value.description, buf)
      FfiConverterString.write(value.kind, buf)
      // sortOrder, createdAt and updatedAt are all longs, so their relative order has to stay the
      // same as in read.
      FfiConverterLong.write(value.sortOrder, buf)
      FfiConverterLong.write(value.createdAt, buf)
      FfiConverterLong.write(value.updatedAt, buf)
  }
}
