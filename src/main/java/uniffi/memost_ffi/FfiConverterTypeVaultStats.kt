/*
 * Serializes one VaultStats record as six fields in a fixed order: notes, folders and sections as
 * UInt, attachmentBytes and diskBytes as optional Long, then createdAt as Long.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultStats: FfiConverterRustBuffer<VaultStats> {
    /**
     * The constructor takes its arguments by position, so these reads must follow the order that
     * write uses; swapping two of the UInt reads would put values in the wrong slots without any
     * error.
     */
    override fun read(buf: ByteBuffer): VaultStats {
        return VaultStats(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * Adds up the six field sizes, each from the same converter write uses for that field, so the
     * total equals the bytes write emits.
     */
    override fun allocationSize(value: VaultStats) = (
            FfiConverterUInt.allocationSize(value.`notes`) +
            FfiConverterUInt.allocationSize(value.`folders`) +
            FfiConverterUInt.allocationSize(value.`sections`) +
            FfiConverterOptionalLong.allocationSize(value.`attachmentBytes`) +
            FfiConverterOptionalLong.allocationSize(value.`diskBytes`) +
            FfiConverterLong.allocationSize(value.`createdAt`)
    )

    /**
     * This field order must match read and allocationSize, so any change must be made in all three
     * together.
     */
    override fun write(value: VaultStats, buf: ByteBuffer) {
            FfiConverterUInt.write(value.`notes`, buf)
            FfiConverterUInt.write(value.`folders`, buf)
            FfiConverterUInt.write(value.`sections`, buf)
            FfiConverterOptionalLong.write(value.`attachmentBytes`, buf)
            FfiConverterOptionalLong.write(value.`diskBytes`, buf)
            FfiConverterLong.write(value.`createdAt`, buf)
    }
}
