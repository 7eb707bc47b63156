/*
 * Serializes a JoinStatusFfi as five strings in the order state, role, message, vaultName and
 * userName. Only the fields themselves are written, so the field order alone defines the layout.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeJoinStatusFfi: FfiConverterRustBuffer<JoinStatusFfi> {
  override fun read(buf: ByteBuffer): JoinStatusFfi {
    // Because every field is a string, an order that differs from write would still decode, but
    // each value would land in the wrong field.
    return JoinStatusFfi(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      )
  }

  /**
   * Sums the five string sizes so that the buffer allocated before write is large enough.
   */
  override fun allocationSize(value: JoinStatusFfi) = (
      FfiConverterString.allocationSize(value.`state`) +
      FfiConverterString.allocationSize(value.`role`) +
      FfiConverterString.allocationSize(value.`message`) +
      FfiConverterString.allocationSize(value.`vaultName`) +
      FfiConverterString.allocationSize(value.`userName`)
      )

  override fun write(value: JoinStatusFfi, buf: ByteBuffer) {
      FfiConverterString.write(value.`state`, buf)
      FfiConverterString.write(value.`role`, buf)
      FfiConverterString.write(value.`message`, buf)
      FfiConverterString.write(value.`vaultName`, buf)
      FfiConverterString.write(value.`userName`, buf)
  }
}
