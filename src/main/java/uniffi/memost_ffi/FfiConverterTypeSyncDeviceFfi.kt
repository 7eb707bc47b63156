/*
 * Converts SyncDeviceFfi for passing across the UniFFI boundary. Read rebuilds a device from seven
 * consecutive fields, allocationSize sums their encoded sizes, and write emits them. The buffer
 * holds no field names, so all three methods must keep the same field order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeSyncDeviceFfi: FfiConverterRustBuffer<SyncDeviceFfi> {
    override fun read(buf: ByteBuffer): SyncDeviceFfi {
        // Arguments are positional, in the constructor's parameter order, and they must follow the
        // order write uses. Otherwise strings and optionals would be read from the wrong offsets.
        return SyncDeviceFfi(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size depends on the value's content. The nullable name and lastSyncAt go through
     * optional converters, so an absent value encodes smaller than a present one.
     */
    override fun allocationSize(value: SyncDeviceFfi) = (
            FfiConverterString.allocationSize(value.`deviceId`) +
            FfiConverterOptionalString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`addr`) +
            FfiConverterString.allocationSize(value.`state`) +
            FfiConverterOptionalLong.allocationSize(value.`lastSyncAt`) +
            FfiConverterString.allocationSize(value.`transport`) +
            FfiConverterBoolean.allocationSize(value.`needsUpdate`)
    )

    override fun write(value: SyncDeviceFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`deviceId`, buf)
            FfiConverterOptionalString.write(value.`name`, buf)
            FfiConverterString.write(value.`addr`, buf)
            FfiConverterString.write(value.`state`, buf)
            FfiConverterOptionalLong.write(value.`lastSyncAt`, buf)
            FfiConverterString.write(value.`transport`, buf)
            FfiConverterBoolean.write(value.`needsUpdate`, buf)
    }
}
