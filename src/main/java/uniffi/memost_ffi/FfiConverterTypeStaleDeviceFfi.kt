/*
 * Converts StaleDeviceFfi records to and from the byte buffer exchanged with Rust. write emits
 * four strings and then a signed long, read consumes them in that order, and allocationSize is
 * computed first to size the buffer.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeStaleDeviceFfi : FfiConverterRustBuffer<StaleDeviceFfi> {
    override fun read(buf: ByteBuffer): StaleDeviceFfi {
        // Four String reads in a row means the types cannot catch a misordered field; it only
        // shows up as swapped values.
        return StaleDeviceFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: StaleDeviceFfi) = (
            FfiConverterString.allocationSize(value.`deviceId`) +
            FfiConverterString.allocationSize(value.`email`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`platform`) +
            FfiConverterLong.allocationSize(value.`lastSeenMs`)
    )

    override fun write(value: StaleDeviceFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`deviceId`, buf)
            FfiConverterString.write(value.`email`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`platform`, buf)
            FfiConverterLong.write(value.`lastSeenMs`, buf)
    }
}
