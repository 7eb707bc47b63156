/*
 * Converts lists of IntegrityIssue for the buffer as a 4-byte count followed by every issue in
 * list order, each through its own converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeIntegrityIssue: FfiConverterRustBuffer<List<IntegrityIssue>> {
    override fun read(buf: ByteBuffer): List<IntegrityIssue> {
        val len = buf.getInt()
        return List<IntegrityIssue>(len) {
            FfiConverterTypeIntegrityIssue.read(buf)
        }
    }

    /**
     * Adds 4 bytes for the count to each issue's size, so a one-item list whose item is 16 bytes
     * needs 20.
     */
    override fun allocationSize(value: List<IntegrityIssue>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeIntegrityIssue.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<IntegrityIssue>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeIntegrityIssue.write(it, buf)
        }
    }
}
