/*
 * Converts AiSpaceSettingsFfi to and from a buffer field by field; read, write and allocationSize
 * all walk enabled, defaultLevel, blockedByOrg and allowTrash in that order, so the positional
 * constructor arguments in read line up with what write emitted.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAiSpaceSettingsFfi: FfiConverterRustBuffer<AiSpaceSettingsFfi> {
    override fun read(buf: ByteBuffer): AiSpaceSettingsFfi {
        return AiSpaceSettingsFfi(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AiSpaceSettingsFfi): ULong {
        // Only an upper bound, since the defaultLevel term reserves 4 bytes plus 3 per UTF-16 code
        // unit.
        return (
            FfiConverterBoolean.allocationSize(value.`enabled`) +
            FfiConverterString.allocationSize(value.`defaultLevel`) +
            FfiConverterBoolean.allocationSize(value.`blockedByOrg`) +
            FfiConverterBoolean.allocationSize(value.`allowTrash`)
        )
    }

    override fun write(value: AiSpaceSettingsFfi, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`enabled`, buf)
            FfiConverterString.write(value.`defaultLevel`, buf)
            FfiConverterBoolean.write(value.`blockedByOrg`, buf)
            FfiConverterBoolean.write(value.`allowTrash`, buf)
    }
}
