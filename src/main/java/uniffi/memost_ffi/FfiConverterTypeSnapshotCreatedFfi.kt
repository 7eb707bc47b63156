/*
 * Encodes a SnapshotCreatedFfi as three sequences in order: snapshot spaces, then the
 * skippedLocked strings, then the skippedNotEligible strings. read, allocationSize and write all
 * follow that order. Both skipped lists are string sequences, so swapping them in only one member
 * would still decode, but with the lists exchanged.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSnapshotCreatedFfi: FfiConverterRustBuffer<SnapshotCreatedFfi> {
    override fun read(buf: ByteBuffer): SnapshotCreatedFfi {
        return SnapshotCreatedFfi(
            FfiConverterSequenceTypeSnapshotSpaceFfi.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: SnapshotCreatedFfi) = (
            FfiConverterSequenceTypeSnapshotSpaceFfi.allocationSize(value.`spaces`) +
            FfiConverterSequenceString.allocationSize(value.`skippedLocked`) +
            FfiConverterSequenceString.allocationSize(value.`skippedNotEligible`)
    )

    override fun write(value: SnapshotCreatedFfi, buf: ByteBuffer) {
            FfiConverterSequenceTypeSnapshotSpaceFfi.write(value.`spaces`, buf)
            FfiConverterSequenceString.write(value.`skippedLocked`, buf)
            FfiConverterSequenceString.write(value.`skippedNotEligible`, buf)
    }
}
