/*
 * Converts RestoredSpaceFfi records to and from the bytes carried in a Rust buffer, one field at a
 * time, using the shared converters for strings, optional strings and unsigned ints.
 * allocationSize adds up the field sizes so the buffer can be sized before write fills it. read
 * then takes the same fields back in the same order, so all three members must list the fields
 * identically.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeRestoredSpaceFfi: FfiConverterRustBuffer<RestoredSpaceFfi> {
    override fun read(buf: ByteBuffer): RestoredSpaceFfi {
        // Arguments are positional, so each read here must match the constructor parameter and the
        // matching write below.
        return RestoredSpaceFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: RestoredSpaceFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterOptionalString.allocationSize(value.`replacedPath`) +
            FfiConverterOptionalString.allocationSize(value.`setAside`) +
            FfiConverterUInt.allocationSize(value.`files`) +
            FfiConverterUInt.allocationSize(value.`skippedAttachments`)
    )

    override fun write(value: RestoredSpaceFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`vaultId`, buf)
            FfiConverterString.write(value.`path`, buf)
            FfiConverterOptionalString.write(value.`replacedPath`, buf)
            FfiConverterOptionalString.write(value.`setAside`, buf)
            FfiConverterUInt.write(value.`files`, buf)
            FfiConverterUInt.write(value.`skippedAttachments`, buf)
    }
}
