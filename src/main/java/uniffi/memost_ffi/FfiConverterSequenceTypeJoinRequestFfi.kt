/*
 * Packs and unpacks lists of JoinRequestFfi as a count followed by each request, passed in order
 * through FfiConverterTypeJoinRequestFfi.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeJoinRequestFfi: FfiConverterRustBuffer<List<JoinRequestFfi>> {
    override fun read(buf: ByteBuffer): List<JoinRequestFfi> {
        val len = buf.getInt()
        return List<JoinRequestFfi>(len) {
            FfiConverterTypeJoinRequestFfi.read(buf)
        }
    }

    /**
     * Must equal the bytes write produces, 4 for the count plus every request's size, so a buffer
     * can be sized before write runs.
     */
    override fun allocationSize(value: List<JoinRequestFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeJoinRequestFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<JoinRequestFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeJoinRequestFfi.write(it, buf)
        }
    }
}
