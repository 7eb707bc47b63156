/*
 * Converts SnapshotRestoredFfi records to and from the shared byte layout: a list of restored
 * spaces, a boolean, then four nullable strings, laid back to back. Nothing marks where a field
 * ends, so read and write must keep this exact order, or every later field is decoded from the
 * wrong bytes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSnapshotRestoredFfi: FfiConverterRustBuffer<SnapshotRestoredFfi> {
    override fun read(buf: ByteBuffer): SnapshotRestoredFfi {
        return SnapshotRestoredFfi(
            FfiConverterSequenceTypeRestoredSpaceFfi.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Adding up each field's own size gives the byte count that write needs, so a buffer sized
     * from this sum holds the whole record.
     */
    override fun allocationSize(value: SnapshotRestoredFfi) = (
            FfiConverterSequenceTypeRestoredSpaceFfi.allocationSize(value.`spaces`) +
            FfiConverterBoolean.allocationSize(value.`settingsApplied`) +
            FfiConverterOptionalString.allocationSize(value.`error`) +
            FfiConverterOptionalString.allocationSize(value.`unfinished`) +
            FfiConverterOptionalString.allocationSize(value.`unfinishedVaultId`) +
            FfiConverterOptionalString.allocationSize(value.`unfinishedSetAside`)
    )

    override fun write(value: SnapshotRestoredFfi, buf: ByteBuffer) {
        FfiConverterSequenceTypeRestoredSpaceFfi.write(value.`spaces`, buf)
        FfiConverterBoolean.write(value.`settingsApplied`, buf)
        FfiConverterOptionalString.write(value.`error`, buf)
        FfiConverterOptionalString.write(value.`unfinished`, buf)
        FfiConverterOptionalString.write(value.`unfinishedVaultId`, buf)
        FfiConverterOptionalString.write(value.`unfinishedSetAside`, buf)
    }
}
