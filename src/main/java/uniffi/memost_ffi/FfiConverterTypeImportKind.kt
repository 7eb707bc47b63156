/*
 * Encodes ImportKind as a 4-byte int equal to its ordinal plus one.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeImportKind : FfiConverterRustBuffer<ImportKind> {
    override fun read(buf: ByteBuffer) = try {
        // An int of 0, or one past the last constant, ends in a RuntimeException.
        ImportKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImportKind) = 4UL

    override fun write(value: ImportKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
