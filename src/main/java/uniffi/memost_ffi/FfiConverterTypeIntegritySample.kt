/*
 * Encodes an IntegritySample as three consecutive strings: id, title, then detail.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeIntegritySample: FfiConverterRustBuffer<IntegritySample> {
  override fun read(buf: ByteBuffer): IntegritySample {
    // All three fields use the same converter, so a mismatched order against write would still
    // decode without error but put each text into the wrong field.
    return IntegritySample(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      )
  }

  override fun allocationSize(value: IntegritySample) = (
      FfiConverterString.allocationSize(value.`id`) +
      FfiConverterString.allocationSize(value.`title`) +
      FfiConverterString.allocationSize(value.`detail`)
      )

  override fun write(value: IntegritySample, buf: ByteBuffer) {
      FfiConverterString.write(value.`id`, buf)
      FfiConverterString.write(value.`title`, buf)
      FfiConverterString.write(value.`detail`, buf)
  }
}
