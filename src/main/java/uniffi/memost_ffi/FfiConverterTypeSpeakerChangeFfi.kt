/*
 * Serializes SpeakerChangeFfi records through a byte buffer for the Rust side. read, write and
 * allocationSize must all walk the fields in the same order, because that order is the byte
 * layout.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSpeakerChangeFfi : FfiConverterRustBuffer<SpeakerChangeFfi> {
    override fun read(buf: ByteBuffer): SpeakerChangeFfi {
        return SpeakerChangeFfi(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Every field is fixed-width, so every record needs the same space: 8 + 8 + 4 + 4 = 24 bytes.
     */
    override fun allocationSize(value: SpeakerChangeFfi) = (
            FfiConverterULong.allocationSize(value.`startMs`) +
            FfiConverterULong.allocationSize(value.`endMs`) +
            FfiConverterUInt.allocationSize(value.`from`) +
            FfiConverterUInt.allocationSize(value.`to`)
    )

    override fun write(value: SpeakerChangeFfi, buf: ByteBuffer) {
            FfiConverterULong.write(value.`startMs`, buf)
            FfiConverterULong.write(value.`endMs`, buf)
            FfiConverterUInt.write(value.`from`, buf)
            FfiConverterUInt.write(value.`to`, buf)
    }
}
