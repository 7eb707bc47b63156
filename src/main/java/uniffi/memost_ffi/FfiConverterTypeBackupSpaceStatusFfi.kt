/*
 * Serializes BackupSpaceStatusFfi, the widest record here at ten fields, two of them optional
 * strings. read rebuilds the object by position, write emits the fields in the same order, and
 * allocationSize adds up their sizes. All three must stay aligned field for field.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeBackupSpaceStatusFfi: FfiConverterRustBuffer<BackupSpaceStatusFfi> {
    override fun read(buf: ByteBuffer): BackupSpaceStatusFfi {
        // The arguments are positional, so the three Booleans in a row and the two optional
        // strings are told apart only by where they sit. Reordering them would silently swap their
        // values.
        return BackupSpaceStatusFfi(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The fixed-width fields total 8 + 4 + 4 + 8 + 1 + 1 + 1 = 27 bytes. Each optional string adds
     * a presence flag, plus the string itself only when it is present.
     */
    override fun allocationSize(value: BackupSpaceStatusFfi) = (
            FfiConverterString.allocationSize(value.vaultId) +
            FfiConverterLong.allocationSize(value.lastSuccessMs) +
            FfiConverterOptionalString.allocationSize(value.lastError) +
            FfiConverterUInt.allocationSize(value.carried) +
            FfiConverterUInt.allocationSize(value.missing) +
            FfiConverterULong.allocationSize(value.bytesUsed) +
            FfiConverterBoolean.allocationSize(value.skippedLocked) +
            FfiConverterBoolean.allocationSize(value.due) +
            FfiConverterBoolean.allocationSize(value.warn) +
            FfiConverterOptionalString.allocationSize(value.scopeError)
    )

    override fun write(value: BackupSpaceStatusFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.vaultId, buf)
        FfiConverterLong.write(value.lastSuccessMs, buf)
        FfiConverterOptionalString.write(value.lastError, buf)
        FfiConverterUInt.write(value.carried, buf)
        FfiConverterUInt.write(value.missing, buf)
        FfiConverterULong.write(value.bytesUsed, buf)
        FfiConverterBoolean.write(value.skippedLocked, buf)
        FfiConverterBoolean.write(value.due, buf)
        FfiConverterBoolean.write(value.warn, buf)
        FfiConverterOptionalString.write(value.scopeError, buf)
    }
}
