/*
 * Converts IdentityFfi to and from a byte buffer as three consecutive strings: email, name, then
 * deviceId.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeIdentityFfi: FfiConverterRustBuffer<IdentityFfi> {
    override fun read(buf: ByteBuffer): IdentityFfi {
        return IdentityFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three string encodings, taken in the same field order as write.
     */
    override fun allocationSize(value: IdentityFfi) = (
            FfiConverterString.allocationSize(value.`email`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`deviceId`)
    )

    override fun write(value: IdentityFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.`email`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`deviceId`, buf)
    }
}
