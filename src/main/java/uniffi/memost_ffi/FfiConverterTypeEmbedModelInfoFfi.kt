/*
 * Converts EmbedModelInfoFfi to and from a byte buffer as a string id, an unsigned sizeMb and a
 * downloaded flag.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeEmbedModelInfoFfi: FfiConverterRustBuffer<EmbedModelInfoFfi> {
  override fun read(buf: ByteBuffer): EmbedModelInfoFfi {
      // Fields are taken in the fixed order id, sizeMb, downloaded, matching write, because the
      // buffer has no field tags.
      return EmbedModelInfoFfi(
          FfiConverterString.read(buf),
          FfiConverterUInt.read(buf),
          FfiConverterBoolean.read(buf),
          )
  }

  override fun allocationSize(value: EmbedModelInfoFfi) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterUInt.allocationSize(value.sizeMb) +
            FfiConverterBoolean.allocationSize(value.downloaded)
  )

  /**
   * If this order changes without read changing too, each field after the first would be decoded
   * from the wrong bytes.
   */
  override fun write(value: EmbedModelInfoFfi, buf: ByteBuffer) {
      FfiConverterString.write(value.id, buf)
      FfiConverterUInt.write(value.sizeMb, buf)
      FfiConverterBoolean.write(value.downloaded, buf)
  }
}
