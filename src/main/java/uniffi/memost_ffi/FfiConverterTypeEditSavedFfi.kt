/*
 * Converts EditSavedFfi records to and from a byte buffer by calling the field converters in turn
 * for base, merged and conflicts.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeEditSavedFfi: FfiConverterRustBuffer<EditSavedFfi> {
  override fun read(buf: ByteBuffer): EditSavedFfi {
      return EditSavedFfi(
          FfiConverterTypeEditBaseFfi.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterUInt.read(buf),
          )
  }

  /**
   * The size is the sum of the three field sizes taken from the actual values, so write can fill a
   * buffer of exactly this length.
   */
  override fun allocationSize(value: EditSavedFfi) = (
            FfiConverterTypeEditBaseFfi.allocationSize(value.base) +
            FfiConverterBoolean.allocationSize(value.merged) +
            FfiConverterUInt.allocationSize(value.conflicts)
  )

  /**
   * The fields must go out in the same order read takes them back.
   */
  override fun write(value: EditSavedFfi, buf: ByteBuffer) {
      FfiConverterTypeEditBaseFfi.write(value.base, buf)
      FfiConverterBoolean.write(value.merged, buf)
      FfiConverterUInt.write(value.conflicts, buf)
  }
}
