/*
 * Serializes a PlatformTextResult as kind, text, a truncated flag and error, with read, write and
 * allocationSize following that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypePlatformTextResult: FfiConverterRustBuffer<PlatformTextResult> {
    override fun read(buf: ByteBuffer): PlatformTextResult {
        // The single Boolean sits between text and error, so all three strings must be read in
        // exactly this sequence for truncated to land on the right byte.
        return PlatformTextResult(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: PlatformTextResult) = (
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.text) +
            FfiConverterBoolean.allocationSize(value.truncated) +
            FfiConverterString.allocationSize(value.error)
    )

    override fun write(value: PlatformTextResult, buf: ByteBuffer) {
            FfiConverterString.write(value.kind, buf)
            FfiConverterString.write(value.text, buf)
            FfiConverterBoolean.write(value.truncated, buf)
            FfiConverterString.write(value.error, buf)
    }
}
