package uniffi.memost_ffi

import com.sun.jna.Pointer

import java.nio.ByteBuffer

public object FfiConverterTypeSpeechModels : FfiConverter<SpeechModels, Pointer> {
    /**
     * Passes the pointer returned by uniffiClonePointer, not the one this object holds.
     */
    override fun lower(value: SpeechModels): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): SpeechModels {
        return SpeechModels(value)
    }

    override fun read(buf: ByteBuffer): SpeechModels {
        // The Rust code always writes pointers as 8 bytes, and will
        // fail to compile if they don't fit.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Always 8 bytes, matching the putLong in write and the getLong in read.
     */
    override fun allocationSize(value: SpeechModels) = 8UL

    override fun write(value: SpeechModels, buf: ByteBuffer) {
        // The Rust code always expects pointers written as 8 bytes,
        // and will fail to compile if they don't fit.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
