/*
 * Converts SpaceIntegrityReport to and from the shared byte layout: six unsigned long counts, an
 * optional unsigned long syncRows, two more unsigned longs, then a list of integrity issues. read,
 * allocationSize and write list the ten fields in one order, and that order is the whole contract,
 * as no field names or tags are stored.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSpaceIntegrityReport: FfiConverterRustBuffer<SpaceIntegrityReport> {
    override fun read(buf: ByteBuffer): SpaceIntegrityReport {
        return SpaceIntegrityReport(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceTypeIntegrityIssue.read(buf),
        )
    }

    override fun allocationSize(value: SpaceIntegrityReport) = (
            FfiConverterULong.allocationSize(value.`entries`) +
            FfiConverterULong.allocationSize(value.`live`) +
            FfiConverterULong.allocationSize(value.`tombstones`) +
            FfiConverterULong.allocationSize(value.`attRefLists`) +
            FfiConverterULong.allocationSize(value.`bodyFiles`) +
            FfiConverterULong.allocationSize(value.`propsFiles`) +
            FfiConverterOptionalULong.allocationSize(value.`syncRows`) +
            FfiConverterULong.allocationSize(value.`settled`) +
            FfiConverterULong.allocationSize(value.`elapsedMs`) +
            FfiConverterSequenceTypeIntegrityIssue.allocationSize(value.`issues`)
    )

    override fun write(value: SpaceIntegrityReport, buf: ByteBuffer) {
        FfiConverterULong.write(value.`entries`, buf)
        FfiConverterULong.write(value.`live`, buf)
        FfiConverterULong.write(value.`tombstones`, buf)
        FfiConverterULong.write(value.`attRefLists`, buf)
        FfiConverterULong.write(value.`bodyFiles`, buf)
        FfiConverterULong.write(value.`propsFiles`, buf)
        FfiConverterOptionalULong.write(value.`syncRows`, buf)
        FfiConverterULong.write(value.`settled`, buf)
        FfiConverterULong.write(value.`elapsedMs`, buf)
        FfiConverterSequenceTypeIntegrityIssue.write(value.`issues`, buf)
    }
}
