/*
 * Converts a vault list entry to and from the shared byte layout. The entry holds seven strings
 * (one of them optional), an unsigned order, two longs and two booleans. read, allocationSize and
 * write must visit the twelve fields in the same order, because the buffer carries no field names
 * and each read takes the next bytes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultEntryFfi: FfiConverterRustBuffer<VaultEntryFfi> {
    override fun read(buf: ByteBuffer): VaultEntryFfi {
        // Many neighbouring fields share a type, so a misordered read would decode without error
        // into the wrong fields. This applies to name, icon and color, to the two longs, and to
        // the two booleans.
        return VaultEntryFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * iosBookmark's share depends on whether it is present, while the UInt, longs and booleans add
     * the same amount every time.
     */
    override fun allocationSize(value: VaultEntryFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterOptionalString.allocationSize(value.`iosBookmark`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`icon`) +
            FfiConverterString.allocationSize(value.`color`) +
            FfiConverterUInt.allocationSize(value.`order`) +
            FfiConverterLong.allocationSize(value.`addedAt`) +
            FfiConverterLong.allocationSize(value.`lastOpenedAt`) +
            FfiConverterBoolean.allocationSize(value.`hasCachedPassword`) +
            FfiConverterBoolean.allocationSize(value.`unlocked`)
    )

    override fun write(value: VaultEntryFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`vaultId`, buf)
            FfiConverterString.write(value.`path`, buf)
            FfiConverterString.write(value.`kind`, buf)
            // iosBookmark may be null; it goes through the optional converter and keeps its slot
            // between kind and name.
            FfiConverterOptionalString.write(value.`iosBookmark`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`icon`, buf)
            FfiConverterString.write(value.`color`, buf)
            FfiConverterUInt.write(value.`order`, buf)
            FfiConverterLong.write(value.`addedAt`, buf)
            FfiConverterLong.write(value.`lastOpenedAt`, buf)
            FfiConverterBoolean.write(value.`hasCachedPassword`, buf)
            FfiConverterBoolean.write(value.`unlocked`, buf)
    }
}
