/*
 * Converts SyncDeletedListFfi to and from a byte buffer by encoding its total count and then its
 * items sequence. Read, size and write all use that same fixed order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeSyncDeletedListFfi: FfiConverterRustBuffer<SyncDeletedListFfi> {
    override fun read(buf: ByteBuffer): SyncDeletedListFfi {
        return SyncDeletedListFfi(
            FfiConverterUInt.read(buf),
            FfiConverterSequenceTypeSyncDeletedDocFfi.read(buf),
        )
    }

    override fun allocationSize(value: SyncDeletedListFfi) = (
            FfiConverterUInt.allocationSize(value.`total`) +
            FfiConverterSequenceTypeSyncDeletedDocFfi.allocationSize(value.`items`)
    )

    /**
     * Nothing here checks that total equals the number of items, so each is encoded exactly as
     * given.
     */
    override fun write(value: SyncDeletedListFfi, buf: ByteBuffer) {
            FfiConverterUInt.write(value.`total`, buf)
            FfiConverterSequenceTypeSyncDeletedDocFfi.write(value.`items`, buf)
    }
}
