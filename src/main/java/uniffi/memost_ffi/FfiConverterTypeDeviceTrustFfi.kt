/*
 * Converts DeviceTrustFfi to and from a byte buffer as four strings followed by three booleans,
 * handing each field to the converter for its type. read, allocationSize and write all walk the
 * fields in one fixed order, and that order is the whole layout, so the three must change
 * together.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeDeviceTrustFfi: FfiConverterRustBuffer<DeviceTrustFfi> {
    /**
     * Each read consumes the next field from the buffer's position, and the results are passed
     * positionally, so this order must match the constructor's parameters.
     */
    override fun read(buf: ByteBuffer): DeviceTrustFfi {
        return DeviceTrustFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Adds up each field's encoded size, the byte count write produces for this value.
     */
    override fun allocationSize(value: DeviceTrustFfi) = (
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterString.allocationSize(value.email) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.platform) +
            FfiConverterBoolean.allocationSize(value.authenticated) +
            FfiConverterBoolean.allocationSize(value.revoked) +
            FfiConverterBoolean.allocationSize(value.pending)
    )

    override fun write(value: DeviceTrustFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.deviceId, buf)
            FfiConverterString.write(value.email, buf)
            FfiConverterString.write(value.name, buf)
            FfiConverterString.write(value.platform, buf)
            FfiConverterBoolean.write(value.authenticated, buf)
            FfiConverterBoolean.write(value.revoked, buf)
            FfiConverterBoolean.write(value.pending, buf)
    }
}
