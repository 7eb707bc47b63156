/*
 * Converts lists of UserFfi to a 4-byte count plus the users, and back again in the same order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUserFfi: FfiConverterRustBuffer<List<UserFfi>> {
    override fun read(buf: ByteBuffer): List<UserFfi> {
        val len = buf.getInt()
        return List<UserFfi>(len) {
            FfiConverterTypeUserFfi.read(buf)
        }
    }

    /**
     * Sizes the buffer for write: 4 plus each user's size, so three 20-byte users need 64 bytes.
     */
    override fun allocationSize(value: List<UserFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUserFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UserFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUserFfi.write(it, buf)
        }
    }
}
