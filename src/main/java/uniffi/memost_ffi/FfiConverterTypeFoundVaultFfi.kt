/*
 * Converts FoundVaultFfi to and from a byte buffer as four strings (path, folderName, vaultId,
 * role) followed by a createdAt long.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeFoundVaultFfi: FfiConverterRustBuffer<FoundVaultFfi> {
  override fun read(buf: ByteBuffer): FoundVaultFfi {
      // The reads follow write's order; because the first four fields are all strings, any
      // mismatch would mix up path, folderName, vaultId and role instead of raising an error.
      return FoundVaultFfi(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterLong.read(buf),
          )
  }

  /**
   * The buffer size is the sum of the five field sizes for this particular value.
   */
  override fun allocationSize(value: FoundVaultFfi) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterString.allocationSize(value.folderName) +
            FfiConverterString.allocationSize(value.vaultId) +
            FfiConverterString.allocationSize(value.role) +
            FfiConverterLong.allocationSize(value.createdAt)
  )

  /**
   * Keep this order in step with read.
   */
  override fun write(value: FoundVaultFfi, buf: ByteBuffer) {
      FfiConverterString.write(value.path, buf)
      FfiConverterString.write(value.folderName, buf)
      FfiConverterString.write(value.vaultId, buf)
      FfiConverterString.write(value.role, buf)
      FfiConverterLong.write(value.createdAt, buf)
  }
}
