/*
 * Serializes an IntegrityIssue as a kind string, a serious flag, an unsigned count and a list of
 * samples, handing each field to its own converter. read, write and allocationSize must keep that
 * same field order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeIntegrityIssue: FfiConverterRustBuffer<IntegrityIssue> {
  override fun read(buf: ByteBuffer): IntegrityIssue {
    return IntegrityIssue(
      FfiConverterString.read(buf),
      FfiConverterBoolean.read(buf),
      FfiConverterULong.read(buf),
      FfiConverterSequenceTypeIntegritySample.read(buf),
      )
  }

  /**
   * Adds up each field's encoded size so the caller can size the buffer before write runs; the
   * samples term grows with the length and contents of the list.
   */
  override fun allocationSize(value: IntegrityIssue) = (
      FfiConverterString.allocationSize(value.`kind`) +
      FfiConverterBoolean.allocationSize(value.`serious`) +
      FfiConverterULong.allocationSize(value.`count`) +
      FfiConverterSequenceTypeIntegritySample.allocationSize(value.`samples`)
      )

  override fun write(value: IntegrityIssue, buf: ByteBuffer) {
      FfiConverterString.write(value.`kind`, buf)
      FfiConverterBoolean.write(value.`serious`, buf)
      FfiConverterULong.write(value.`count`, buf)
      FfiConverterSequenceTypeIntegritySample.write(value.`samples`, buf)
  }
}
