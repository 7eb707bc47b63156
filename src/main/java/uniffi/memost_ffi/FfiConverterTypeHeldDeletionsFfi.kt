/*
 * Converts HeldDeletionsFfi to and from a byte buffer as an unsigned count followed by a sequence
 * of sample titles.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeHeldDeletionsFfi: FfiConverterRustBuffer<HeldDeletionsFfi> {
    override fun read(buf: ByteBuffer): HeldDeletionsFfi {
        return HeldDeletionsFfi(
            FfiConverterUInt.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: HeldDeletionsFfi) = (
            FfiConverterUInt.allocationSize(value.`count`) +
            FfiConverterSequenceString.allocationSize(value.`sampleTitles`)
    )

    /**
     * The count is written on its own, so nothing here ties it to the length of the title
     * sequence.
     */
    override fun write(value: HeldDeletionsFfi, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`count`, buf)
        FfiConverterSequenceString.write(value.`sampleTitles`, buf)
    }
}
