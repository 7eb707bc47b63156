/*
 * Encodes HtmlChoice as a 4-byte int holding its ordinal plus one.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeHtmlChoice : FfiConverterRustBuffer<HtmlChoice> {
    override fun read(buf: ByteBuffer) = try {
        // Reading 1 yields the first constant. A 0 or a too-large int ends in a RuntimeException.
        HtmlChoice.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: HtmlChoice) = 4UL

    override fun write(value: HtmlChoice, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
