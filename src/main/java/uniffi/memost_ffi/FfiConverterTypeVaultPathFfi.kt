/*
 * Converts a vaultId string paired with a path string to and from the shared byte layout. read,
 * allocationSize and write all keep vaultId first and path second.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultPathFfi: FfiConverterRustBuffer<VaultPathFfi> {
    override fun read(buf: ByteBuffer): VaultPathFfi {
        return VaultPathFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: VaultPathFfi) = (
            FfiConverterString.allocationSize(value.`vaultId`) +
            FfiConverterString.allocationSize(value.`path`)
    )

    override fun write(value: VaultPathFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`vaultId`, buf)
            FfiConverterString.write(value.`path`, buf)
    }
}
