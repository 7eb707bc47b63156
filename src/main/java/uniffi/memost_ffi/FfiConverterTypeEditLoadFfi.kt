/*
 * Serializes EditLoadFfi as the contentJson string followed by the base, which is handed to the
 * EditBaseFfi converter, so its bytes sit inline right after the string.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeEditLoadFfi: FfiConverterRustBuffer<EditLoadFfi> {
    override fun read(buf: ByteBuffer): EditLoadFfi {
        return EditLoadFfi(
            FfiConverterString.read(buf),
            FfiConverterTypeEditBaseFfi.read(buf),
        )
    }

    /**
     * The nested base's size comes from the EditBaseFfi converter, so field changes there carry
     * through here.
     */
    override fun allocationSize(value: EditLoadFfi) = (
            FfiConverterString.allocationSize(value.contentJson) +
            FfiConverterTypeEditBaseFfi.allocationSize(value.base)
    )

    override fun write(value: EditLoadFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.contentJson, buf)
            FfiConverterTypeEditBaseFfi.write(value.base, buf)
    }
}
