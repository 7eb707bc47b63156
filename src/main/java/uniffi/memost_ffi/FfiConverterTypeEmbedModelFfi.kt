/*
 * Passes EmbedModelFfi objects across the native boundary as a bare pointer instead of serialized
 * fields.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeEmbedModelFfi: FfiConverter<EmbedModelFfi, Pointer> {

    override fun lower(value: EmbedModelFfi): Pointer {
        // write also goes through this, so a serialized object carries the pointer returned by
        // uniffiClonePointer.
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): EmbedModelFfi {
        return EmbedModelFfi(value)
    }

    override fun read(buf: ByteBuffer): EmbedModelFfi {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * The size is fixed to match the single putLong in write, whatever the object holds.
     */
    override fun allocationSize(value: EmbedModelFfi) = 8UL

    override fun write(value: EmbedModelFfi, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
