/*
 * Moves CoEditOpenFfi across the native boundary as a byte sequence. The order is a ULong, a
 * string, two optional byte arrays, a Boolean and a second string, and it is the same for read,
 * write and allocationSize.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeCoEditOpenFfi: FfiConverterRustBuffer<CoEditOpenFfi> {
    override fun read(buf: ByteBuffer): CoEditOpenFfi {
        return CoEditOpenFfi(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The ULong and the Boolean add 8 + 1 = 9 bytes. Each optional byte array costs a presence
     * flag plus its contents only when it is non-null, so a null array takes just the flag.
     */
    override fun allocationSize(value: CoEditOpenFfi) = (
            FfiConverterULong.allocationSize(value.sessionId) +
            FfiConverterString.allocationSize(value.role) +
            FfiConverterOptionalByteArray.allocationSize(value.joinState) +
            FfiConverterOptionalByteArray.allocationSize(value.lineage) +
            FfiConverterBoolean.allocationSize(value.seed) +
            FfiConverterString.allocationSize(value.userJson)
    )

    override fun write(value: CoEditOpenFfi, buf: ByteBuffer) {
        FfiConverterULong.write(value.sessionId, buf)
        FfiConverterString.write(value.role, buf)
        FfiConverterOptionalByteArray.write(value.joinState, buf)
        FfiConverterOptionalByteArray.write(value.lineage, buf)
        FfiConverterBoolean.write(value.seed, buf)
        FfiConverterString.write(value.userJson, buf)
    }
}
