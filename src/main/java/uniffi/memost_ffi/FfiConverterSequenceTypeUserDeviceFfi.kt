/*
 * Serializes lists of UserDeviceFfi as a length followed by each device, handled by
 * FfiConverterTypeUserDeviceFfi.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUserDeviceFfi: FfiConverterRustBuffer<List<UserDeviceFfi>> {
    override fun read(buf: ByteBuffer): List<UserDeviceFfi> {
        val len = buf.getInt()
        return List<UserDeviceFfi>(len) {
            FfiConverterTypeUserDeviceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<UserDeviceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUserDeviceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * The count goes before the devices, as read expects, and an empty list writes only the count.
     */
    override fun write(value: List<UserDeviceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUserDeviceFfi.write(it, buf)
        }
    }
}
