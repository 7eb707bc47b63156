/*
 * Converts a device record to and from the byte layout shared with the native side, as three
 * strings, a long and a boolean in one fixed order. read uses the same order that write does.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeUserDeviceFfi: FfiConverterRustBuffer<UserDeviceFfi> {
    override fun read(buf: ByteBuffer): UserDeviceFfi {
        // The arguments are positional, so each read must line up with the constructor's parameter
        // order and with the order write uses.
        return UserDeviceFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Adds up every field's encoded size so the buffer can be sized before write runs.
     */
    override fun allocationSize(value: UserDeviceFfi) = (
            FfiConverterString.allocationSize(value.`deviceId`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`platform`) +
            FfiConverterLong.allocationSize(value.`addedAt`) +
            FfiConverterBoolean.allocationSize(value.`isThisDevice`)
    )

    override fun write(value: UserDeviceFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`deviceId`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`platform`, buf)
            FfiConverterLong.write(value.`addedAt`, buf)
            FfiConverterBoolean.write(value.`isThisDevice`, buf)
    }
}
