/*
 * Encodes EditBaseFfi as its token string followed by its stamp string, and read takes them back
 * in that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeEditBaseFfi: FfiConverterRustBuffer<EditBaseFfi> {
    /**
     * Both fields are strings, so read must keep token first, or the two values swap without any
     * error.
     */
    override fun read(buf: ByteBuffer): EditBaseFfi {
        return EditBaseFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: EditBaseFfi) = (
            FfiConverterString.allocationSize(value.token) +
            FfiConverterString.allocationSize(value.stamp)
    )

    override fun write(value: EditBaseFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.token, buf)
            FfiConverterString.write(value.stamp, buf)
    }
}
