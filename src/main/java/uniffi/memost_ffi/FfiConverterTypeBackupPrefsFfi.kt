/*
 * Converts BackupPrefsFfi between its Kotlin form and the byte layout shared with native code.
 * read, write and allocationSize each walk the same six fields in one fixed order. A field added
 * or moved in one of them must be mirrored in the other two.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeBackupPrefsFfi: FfiConverterRustBuffer<BackupPrefsFfi> {
    override fun read(buf: ByteBuffer): BackupPrefsFfi {
        return BackupPrefsFfi(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The two strings vary in size, and the fixed part is 1 + 4 + 8 + 8 = 21 bytes.
     */
    override fun allocationSize(value: BackupPrefsFfi) = (
            FfiConverterBoolean.allocationSize(value.enabled) +
            FfiConverterString.allocationSize(value.dest) +
            FfiConverterUInt.allocationSize(value.retentionDays) +
            FfiConverterLong.allocationSize(value.enabledAt) +
            FfiConverterLong.allocationSize(value.lastSnapshotAt) +
            FfiConverterString.allocationSize(value.lastSnapshotPath)
    )

    override fun write(value: BackupPrefsFfi, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.enabled, buf)
        FfiConverterString.write(value.dest, buf)
        FfiConverterUInt.write(value.retentionDays, buf)
        FfiConverterLong.write(value.enabledAt, buf)
        FfiConverterLong.write(value.lastSnapshotAt, buf)
        FfiConverterString.write(value.lastSnapshotPath, buf)
    }
}
