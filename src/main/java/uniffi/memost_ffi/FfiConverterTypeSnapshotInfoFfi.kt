/*
 * Converts SnapshotInfoFfi records to and from the byte layout shared with the native side,
 * placing the six fields one after another with no tags or separators. read, allocationSize and
 * write must walk the fields in the same order, because each reader consumes exactly the bytes its
 * matching writer produced.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSnapshotInfoFfi: FfiConverterRustBuffer<SnapshotInfoFfi> {
    override fun read(buf: ByteBuffer): SnapshotInfoFfi {
        // Arguments are positional, so their order must match the constructor parameters:
        // createdAt, appVersion, coreVersion, hasSettings, spaces, registered.
        return SnapshotInfoFfi(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeSnapshotSpaceFfi.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: SnapshotInfoFfi) = (
            FfiConverterLong.allocationSize(value.`createdAt`) +
            FfiConverterString.allocationSize(value.`appVersion`) +
            FfiConverterString.allocationSize(value.`coreVersion`) +
            FfiConverterBoolean.allocationSize(value.`hasSettings`) +
            FfiConverterSequenceTypeSnapshotSpaceFfi.allocationSize(value.`spaces`) +
            FfiConverterSequenceString.allocationSize(value.`registered`)
    )

    override fun write(value: SnapshotInfoFfi, buf: ByteBuffer) {
        FfiConverterLong.write(value.`createdAt`, buf)
        FfiConverterString.write(value.`appVersion`, buf)
        FfiConverterString.write(value.`coreVersion`, buf)
        FfiConverterBoolean.write(value.`hasSettings`, buf)
        FfiConverterSequenceTypeSnapshotSpaceFfi.write(value.`spaces`, buf)
        FfiConverterSequenceString.write(value.`registered`, buf)
    }
}
