/*
 * Converts Favorite to and from a byte buffer as three strings in the order kind, id, title.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFavorite: FfiConverterRustBuffer<Favorite> {
  override fun read(buf: ByteBuffer): Favorite {
      // Since all three fields are strings, reading them in a different order than write would not
      // fail; it would quietly swap the values.
      return Favorite(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          )
  }

  override fun allocationSize(value: Favorite) = (
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.title)
  )

  override fun write(value: Favorite, buf: ByteBuffer) {
      FfiConverterString.write(value.kind, buf)
      FfiConverterString.write(value.id, buf)
      FfiConverterString.write(value.title, buf)
  }
}
