/*
 * Converts SyncDeletedDocFfi records to bytes and back for the Rust boundary: id and title as
 * strings, then deletedAt as a signed long.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSyncDeletedDocFfi : FfiConverterRustBuffer<SyncDeletedDocFfi> {
    override fun read(buf: ByteBuffer): SyncDeletedDocFfi {
        return SyncDeletedDocFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * This must count exactly what write emits, or the buffer that write fills will be too small
     * for the record.
     */
    override fun allocationSize(value: SyncDeletedDocFfi) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`title`) +
            FfiConverterLong.allocationSize(value.`deletedAt`)
    )

    override fun write(value: SyncDeletedDocFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`title`, buf)
            FfiConverterLong.write(value.`deletedAt`, buf)
    }
}
