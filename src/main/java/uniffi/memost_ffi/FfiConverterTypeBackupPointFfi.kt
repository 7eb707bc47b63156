/*
 * Serializes BackupPointFfi records to and from a byte buffer. read decodes the five fields in
 * constructor order, and write encodes them in that same order. allocationSize adds up the encoded
 * size of each field so the buffer can be sized before write runs.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeBackupPointFfi: FfiConverterRustBuffer<BackupPointFfi> {
    override fun read(buf: ByteBuffer): BackupPointFfi {
        return BackupPointFfi(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Besides the string, the fixed-width fields take 4 + 8 + 4 + 4 = 20 bytes.
     */
    override fun allocationSize(value: BackupPointFfi) = (
            FfiConverterString.allocationSize(value.point) +
            FfiConverterUInt.allocationSize(value.files) +
            FfiConverterULong.allocationSize(value.bytes) +
            FfiConverterUInt.allocationSize(value.carried) +
            FfiConverterUInt.allocationSize(value.missing)
    )

    override fun write(value: BackupPointFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.point, buf)
        FfiConverterUInt.write(value.files, buf)
        FfiConverterULong.write(value.bytes, buf)
        FfiConverterUInt.write(value.carried, buf)
        FfiConverterUInt.write(value.missing, buf)
    }
}
