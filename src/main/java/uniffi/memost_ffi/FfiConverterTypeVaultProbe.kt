/*
 * Converts a VaultProbe, an isVault boolean followed by an id string, to and from the shared byte
 * layout. The boolean always comes first in read, allocationSize and write.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultProbe: FfiConverterRustBuffer<VaultProbe> {
    override fun read(buf: ByteBuffer): VaultProbe {
        return VaultProbe(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: VaultProbe) = (
            FfiConverterBoolean.allocationSize(value.`isVault`) +
            FfiConverterString.allocationSize(value.`id`)
    )

    override fun write(value: VaultProbe, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`isVault`, buf)
            FfiConverterString.write(value.`id`, buf)
    }
}
