/*
 * Encodes LockedVaultStats as a flag, a vault id string and two signed 64-bit values, createdAt
 * and vaultBytes, each through its type's converter.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeLockedVaultStats: FfiConverterRustBuffer<LockedVaultStats> {
  override fun read(buf: ByteBuffer): LockedVaultStats {
    return LockedVaultStats(
      FfiConverterBoolean.read(buf),
      FfiConverterString.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterLong.read(buf),
      )
  }

  /**
   * Sums the four field sizes, so it must list exactly the fields that write emits for the buffer
   * to be sized correctly.
   */
  override fun allocationSize(value: LockedVaultStats) = (
      FfiConverterBoolean.allocationSize(value.`isVault`) +
      FfiConverterString.allocationSize(value.`vaultId`) +
      FfiConverterLong.allocationSize(value.`createdAt`) +
      FfiConverterLong.allocationSize(value.`vaultBytes`)
      )

  override fun write(value: LockedVaultStats, buf: ByteBuffer) {
      FfiConverterBoolean.write(value.`isVault`, buf)
      FfiConverterString.write(value.`vaultId`, buf)
      FfiConverterLong.write(value.`createdAt`, buf)
      FfiConverterLong.write(value.`vaultBytes`, buf)
  }
}
