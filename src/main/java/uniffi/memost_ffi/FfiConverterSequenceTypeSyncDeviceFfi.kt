/*
 * Converts lists of SyncDeviceFfi to count-prefixed bytes and back, keeping the order of the
 * devices.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSyncDeviceFfi: FfiConverterRustBuffer<List<SyncDeviceFfi>> {
    override fun read(buf: ByteBuffer): List<SyncDeviceFfi> {
        val len = buf.getInt()
        return List<SyncDeviceFfi>(len) {
            FfiConverterTypeSyncDeviceFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<SyncDeviceFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSyncDeviceFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * value.size is written as an Int, matching the getInt in read.
     */
    override fun write(value: List<SyncDeviceFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSyncDeviceFfi.write(it, buf)
        }
    }
}
