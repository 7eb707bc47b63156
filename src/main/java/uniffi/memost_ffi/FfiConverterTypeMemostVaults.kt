/*
 * Moves MemostVaults handles across the boundary as 8-byte native addresses. lower and write pass
 * the pointer from uniffiClonePointer, and lift and read wrap an incoming address in a new
 * MemostVaults.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeMemostVaults: FfiConverter<MemostVaults, Pointer> {
    override fun lower(value: MemostVaults): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): MemostVaults {
        return MemostVaults(value)
    }

    override fun read(buf: ByteBuffer): MemostVaults {
        // Pointers are read as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MemostVaults) = 8UL

    override fun write(value: MemostVaults, buf: ByteBuffer) {
        // Pointers are written as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
