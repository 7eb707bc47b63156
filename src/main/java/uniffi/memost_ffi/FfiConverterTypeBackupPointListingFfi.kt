/*
 * Encodes BackupPointListingFfi for the native boundary and decodes it back. read passes the seven
 * fields to the constructor by position. So read, write and the allocationSize sum must list the
 * fields in the same order and use the same converters, or every later field is shifted.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeBackupPointListingFfi: FfiConverterRustBuffer<BackupPointListingFfi> {
    override fun read(buf: ByteBuffer): BackupPointListingFfi {
        return BackupPointListingFfi(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Apart from the name string, this is 8 + 4 + 8 + 4 + 4 + 1 = 29 bytes.
     */
    override fun allocationSize(value: BackupPointListingFfi) = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterLong.allocationSize(value.createdAt) +
            FfiConverterUInt.allocationSize(value.files) +
            FfiConverterULong.allocationSize(value.bytes) +
            FfiConverterUInt.allocationSize(value.carried) +
            FfiConverterUInt.allocationSize(value.missing) +
            FfiConverterBoolean.allocationSize(value.readable)
    )

    override fun write(value: BackupPointListingFfi, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterLong.write(value.createdAt, buf)
        FfiConverterUInt.write(value.files, buf)
        FfiConverterULong.write(value.bytes, buf)
        FfiConverterUInt.write(value.carried, buf)
        FfiConverterUInt.write(value.missing, buf)
        FfiConverterBoolean.write(value.readable, buf)
    }
}
