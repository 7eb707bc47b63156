/*
 * Passes MemostApp handles across the boundary as raw native addresses. lower and write hand out
 * the pointer from uniffiClonePointer, and lift and read wrap an incoming pointer in a new
 * MemostApp.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeMemostApp: FfiConverter<MemostApp, Pointer> {
    override fun lower(value: MemostApp): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): MemostApp {
        return MemostApp(value)
    }

    override fun read(buf: ByteBuffer): MemostApp {
        // Pointers are read as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * This is fixed at 8 to match the single putLong in write and getLong in read.
     */
    override fun allocationSize(value: MemostApp) = 8UL

    override fun write(value: MemostApp, buf: ByteBuffer) {
        // Pointers are written as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
