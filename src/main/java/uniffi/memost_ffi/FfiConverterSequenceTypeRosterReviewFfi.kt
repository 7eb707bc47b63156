/*
 * Serializes lists of RosterReviewFfi as a count followed by each review, passed through its
 * single-item converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

@Suppress("UNUSED_PARAMETER")
/**
 * @suppress
 */
public object FfiConverterSequenceTypeRosterReviewFfi: FfiConverterRustBuffer<List<RosterReviewFfi>> {
    override fun read(buf: ByteBuffer): List<RosterReviewFfi> {
        // Same count-then-items layout; the count tells how many RosterReviewFfi records follow.
        val len = buf.getInt()
        return List<RosterReviewFfi>(len) {
            FfiConverterTypeRosterReviewFfi.read(buf)
        }
    }

    /**
     * The result must equal what write emits, 4 plus every review's size, so an empty list needs
     * only its 4-byte zero count.
     */
    override fun allocationSize(value: List<RosterReviewFfi>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeRosterReviewFfi.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RosterReviewFfi>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The iterator yields items in list order, so reviews are written in the order that read
        // will rebuild them.
        value.iterator().forEach {
            FfiConverterTypeRosterReviewFfi.write(it, buf)
        }
    }
}
