/*
 * Moves a JoinRequestFfi through the buffer as six strings, then a signed 64-bit receivedAt and a
 * previouslyRemoved flag. read consumes the fields in the same order that write emits them, and
 * allocationSize sums the same eight fields. Any field that is added or moved must be changed in
 * all three methods together.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeJoinRequestFfi: FfiConverterRustBuffer<JoinRequestFfi> {
  override fun read(buf: ByteBuffer): JoinRequestFfi {
    // The six string arguments are matched to the constructor only by position, so the types
    // cannot catch an order that differs from write.
    return JoinRequestFfi(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterBoolean.read(buf),
      )
  }

  /**
   * The total must cover exactly the fields that write emits, or the buffer sized from it will not
   * fit the encoded record.
   */
  override fun allocationSize(value: JoinRequestFfi) = (
      FfiConverterString.allocationSize(value.`reqId`) +
      FfiConverterString.allocationSize(value.`email`) +
      FfiConverterString.allocationSize(value.`name`) +
      FfiConverterString.allocationSize(value.`deviceId`) +
      FfiConverterString.allocationSize(value.`deviceName`) +
      FfiConverterString.allocationSize(value.`platform`) +
      FfiConverterLong.allocationSize(value.`receivedAt`) +
      FfiConverterBoolean.allocationSize(value.`previouslyRemoved`)
      )

  override fun write(value: JoinRequestFfi, buf: ByteBuffer) {
      FfiConverterString.write(value.`reqId`, buf)
      FfiConverterString.write(value.`email`, buf)
      FfiConverterString.write(value.`name`, buf)
      FfiConverterString.write(value.`deviceId`, buf)
      FfiConverterString.write(value.`deviceName`, buf)
      FfiConverterString.write(value.`platform`, buf)
      FfiConverterLong.write(value.`receivedAt`, buf)
      FfiConverterBoolean.write(value.`previouslyRemoved`, buf)
  }
}
