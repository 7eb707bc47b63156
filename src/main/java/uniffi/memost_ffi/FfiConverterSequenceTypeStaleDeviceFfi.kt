/*
 * Encodes lists of StaleDeviceFfi as a length prefix and the devices that follow, and decodes them
 * back in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeStaleDeviceFfi: FfiConverterRustBuffer<List<StaleDeviceFfi>> {
    override fun read(buf: ByteBuffer): List<StaleDeviceFfi> {
        // getInt throws when fewer than 4 bytes remain, and List(len) then reads the devices from
        // index 0 upward.
        val len = buf.getInt()
        return List<StaleDeviceFfi>(len) {
            FfiConverterTypeStaleDeviceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<StaleDeviceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeStaleDeviceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<StaleDeviceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStaleDeviceFfi.write(it, buf)
        }
    }
}
