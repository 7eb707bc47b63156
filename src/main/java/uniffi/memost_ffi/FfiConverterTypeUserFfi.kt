/*
 * Converts a user record to and from the shared byte layout. Each field goes to its own converter,
 * including an optional string and two nested sequences of device and grant records. read,
 * allocationSize and write all walk the nine fields in one fixed order, and each call moves the
 * buffer position forward. The three methods must therefore stay in step.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeUserFfi: FfiConverterRustBuffer<UserFfi> {
    override fun read(buf: ByteBuffer): UserFfi {
        // If this order changes and write does not, later fields will read bytes meant for another
        // field, and every value after the change will be shifted.
        return UserFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeUserDeviceFfi.read(buf),
            FfiConverterSequenceTypeSectionGrantFfi.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The nested sequences add their own totals, so the size grows with the number of devices and
     * grants the user holds.
     */
    override fun allocationSize(value: UserFfi) = (
            FfiConverterString.allocationSize(value.`email`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`role`) +
            FfiConverterLong.allocationSize(value.`joinedAt`) +
            FfiConverterOptionalString.allocationSize(value.`invitedBy`) +
            FfiConverterBoolean.allocationSize(value.`isMe`) +
            FfiConverterSequenceTypeUserDeviceFfi.allocationSize(value.`devices`) +
            FfiConverterSequenceTypeSectionGrantFfi.allocationSize(value.`grants`) +
            FfiConverterString.allocationSize(value.`defaultGrant`)
    )

    override fun write(value: UserFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`email`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`role`, buf)
            FfiConverterLong.write(value.`joinedAt`, buf)
            // invitedBy may be null, and the optional converter encodes that case, which keeps its
            // slot between joinedAt and isMe.
            FfiConverterOptionalString.write(value.`invitedBy`, buf)
            FfiConverterBoolean.write(value.`isMe`, buf)
            FfiConverterSequenceTypeUserDeviceFfi.write(value.`devices`, buf)
            FfiConverterSequenceTypeSectionGrantFfi.write(value.`grants`, buf)
            FfiConverterString.write(value.`defaultGrant`, buf)
    }
}
