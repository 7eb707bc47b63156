/*
 * Moves lists of DeviceTrustFfi through the buffer as a 4-byte length followed by each record, and
 * read and write keep the same element order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDeviceTrustFfi: FfiConverterRustBuffer<List<DeviceTrustFfi>> {
    override fun read(buf: ByteBuffer): List<DeviceTrustFfi> {
        // getInt throws if fewer than 4 bytes remain, and List(len) builds items from index 0
        // upward, so they are read in buffer order.
        val len = buf.getInt()
        return List<DeviceTrustFfi>(len) {
            FfiConverterTypeDeviceTrustFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<DeviceTrustFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDeviceTrustFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DeviceTrustFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDeviceTrustFfi.write(it, buf)
        }
    }
}
