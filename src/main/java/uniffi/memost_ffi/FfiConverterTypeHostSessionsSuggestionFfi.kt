/*
 * Converts HostSessionsSuggestionFfi to and from a byte buffer as three fields in order: an
 * unsigned byte for suggested, an unsigned int for cpus, and an optional unsigned long for
 * availableMb.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeHostSessionsSuggestionFfi: FfiConverterRustBuffer<HostSessionsSuggestionFfi> {
    override fun read(buf: ByteBuffer): HostSessionsSuggestionFfi {
        return HostSessionsSuggestionFfi(
            FfiConverterUByte.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    /**
     * Per-field sizes are summed in the same order that read and write use.
     */
    override fun allocationSize(value: HostSessionsSuggestionFfi) = (
            FfiConverterUByte.allocationSize(value.`suggested`) +
            FfiConverterUInt.allocationSize(value.`cpus`) +
            FfiConverterOptionalULong.allocationSize(value.`availableMb`)
    )

    override fun write(value: HostSessionsSuggestionFfi, buf: ByteBuffer) {
        FfiConverterUByte.write(value.`suggested`, buf)
        FfiConverterUInt.write(value.`cpus`, buf)
        // availableMb is written last to mirror read, which consumes the optional only after the
        // byte and the int.
        FfiConverterOptionalULong.write(value.`availableMb`, buf)
    }
}
