package uniffi.memost_ffi

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeSpeechSession : FfiConverter<SpeechSession, Pointer> {
    /**
     * Lowering hands over the result of uniffiClonePointer, not this object's stored pointer.
     */
    override fun lower(value: SpeechSession): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): SpeechSession {
        // Each lift wraps the pointer in a new SpeechSession object.
        return SpeechSession(value)
    }

    override fun read(buf: ByteBuffer): SpeechSession {
        // The Rust code always writes pointers as 8 bytes, and will
        // fail to compile if they don't fit.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: SpeechSession) = 8UL

    override fun write(value: SpeechSession, buf: ByteBuffer) {
        // The Rust code always expects pointers written as 8 bytes,
        // and will fail to compile if they don't fit.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
