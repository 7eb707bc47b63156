/*
 * Serializes a PendingDeviceFfi as four strings (deviceId, email, deviceName, fingerprint)
 * followed by two booleans (enrolled, rekey). read, write and allocationSize share that field
 * order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypePendingDeviceFfi: FfiConverterRustBuffer<PendingDeviceFfi> {
    override fun read(buf: ByteBuffer): PendingDeviceFfi {
        // The two Boolean reads are adjacent and of the same type, so swapping them would not
        // fail; it would exchange enrolled and rekey. Their order must match both write and the
        // constructor.
        return PendingDeviceFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: PendingDeviceFfi) = (
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterString.allocationSize(value.email) +
            FfiConverterString.allocationSize(value.deviceName) +
            FfiConverterString.allocationSize(value.fingerprint) +
            FfiConverterBoolean.allocationSize(value.enrolled) +
            FfiConverterBoolean.allocationSize(value.rekey)
    )

    override fun write(value: PendingDeviceFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.deviceId, buf)
            FfiConverterString.write(value.email, buf)
            FfiConverterString.write(value.deviceName, buf)
            FfiConverterString.write(value.fingerprint, buf)
            FfiConverterBoolean.write(value.enrolled, buf)
            FfiConverterBoolean.write(value.rekey, buf)
    }
}
