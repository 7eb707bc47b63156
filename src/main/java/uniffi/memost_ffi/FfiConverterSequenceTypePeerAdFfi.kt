/*
 * Packs lists of PeerAdFfi as count-prefixed sequences, with each ad handled by
 * FfiConverterTypePeerAdFfi in list order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePeerAdFfi: FfiConverterRustBuffer<List<PeerAdFfi>> {
    override fun read(buf: ByteBuffer): List<PeerAdFfi> {
        val len = buf.getInt()
        return List<PeerAdFfi>(len) {
            FfiConverterTypePeerAdFfi.read(buf)
        }
    }

    override fun allocationSize(value: List<PeerAdFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePeerAdFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    /**
     * The count goes first so that read knows how many ads follow it.
     */
    override fun write(value: List<PeerAdFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePeerAdFfi.write(it, buf)
        }
    }
}
