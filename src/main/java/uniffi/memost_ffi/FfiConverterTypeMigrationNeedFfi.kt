/*
 * Converts MigrationNeedFfi to and from a byte buffer as two strings, vaultId then need. read
 * depends on the constructor's parameter order matching that write order, and allocationSize is
 * the sum of both string sizes.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeMigrationNeedFfi: FfiConverterRustBuffer<MigrationNeedFfi> {
    override fun read(buf: ByteBuffer): MigrationNeedFfi {
        return MigrationNeedFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: MigrationNeedFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`need`)
    )

    override fun write(value: MigrationNeedFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`vaultId`, buf)
            FfiConverterString.write(value.`need`, buf)
    }
}
