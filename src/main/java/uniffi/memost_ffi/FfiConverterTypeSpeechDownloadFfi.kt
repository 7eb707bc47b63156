/*
 * Moves SpeechDownloadFfi records across the Rust boundary as bytes. read decodes the fields in
 * the exact order write emits them, and allocationSize sizes the buffer beforehand.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSpeechDownloadFfi : FfiConverterRustBuffer<SpeechDownloadFfi> {
    override fun read(buf: ByteBuffer): SpeechDownloadFfi {
        return SpeechDownloadFfi(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The size varies per value: both strings add their encoded length, and a null error takes
     * less room than a present one.
     */
    override fun allocationSize(value: SpeechDownloadFfi) = (
            FfiConverterString.allocationSize(value.`state`) +
            FfiConverterULong.allocationSize(value.`done`) +
            FfiConverterULong.allocationSize(value.`total`) +
            FfiConverterOptionalString.allocationSize(value.`error`)
    )

    override fun write(value: SpeechDownloadFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`state`, buf)
            FfiConverterULong.write(value.`done`, buf)
            FfiConverterULong.write(value.`total`, buf)
            FfiConverterOptionalString.write(value.`error`, buf)
    }
}
