/*
 * Encodes SpeechModelFfi records for the Rust boundary. read, write and allocationSize share one
 * field order, which is the byte layout both sides rely on.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSpeechModelFfi : FfiConverterRustBuffer<SpeechModelFfi> {
    /**
     * The arguments are positional, so each read must line up with the matching constructor
     * parameter. Swapping the two Boolean reads would still compile but would swap the flags.
     */
    override fun read(buf: ByteBuffer): SpeechModelFfi {
        return SpeechModelFfi(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: SpeechModelFfi) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterUInt.allocationSize(value.`sizeMb`) +
            FfiConverterBoolean.allocationSize(value.`recommended`) +
            FfiConverterBoolean.allocationSize(value.`downloaded`)
    )

    override fun write(value: SpeechModelFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterUInt.write(value.`sizeMb`, buf)
            FfiConverterBoolean.write(value.`recommended`, buf)
            FfiConverterBoolean.write(value.`downloaded`, buf)
    }
}
