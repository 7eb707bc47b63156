/*
 * Encodes and decodes SyncStatusFfi as a running flag, a status string, a list of devices and
 * three WAN status strings. The devices field goes through FfiConverterSequenceTypeSyncDeviceFfi,
 * so the nested list's layout is defined outside this object.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeSyncStatusFfi: FfiConverterRustBuffer<SyncStatusFfi> {
    override fun read(buf: ByteBuffer): SyncStatusFfi {
        return SyncStatusFfi(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeSyncDeviceFfi.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total grows with the number of devices and with the length of every string. It must
     * therefore be computed for each value rather than fixed.
     */
    override fun allocationSize(value: SyncStatusFfi) = (
            FfiConverterBoolean.allocationSize(value.`running`) +
            FfiConverterString.allocationSize(value.`status`) +
            FfiConverterSequenceTypeSyncDeviceFfi.allocationSize(value.`devices`) +
            FfiConverterString.allocationSize(value.`wanStatus`) +
            FfiConverterString.allocationSize(value.`wanHostStatus`) +
            FfiConverterString.allocationSize(value.`wanPeerStatus`)
    )

    /**
     * Writes fields in the order read consumes them. The three WAN strings are written back to
     * back, so swapping them would not fail but would silently exchange their values when read.
     */
    override fun write(value: SyncStatusFfi, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`running`, buf)
            FfiConverterString.write(value.`status`, buf)
            FfiConverterSequenceTypeSyncDeviceFfi.write(value.`devices`, buf)
            FfiConverterString.write(value.`wanStatus`, buf)
            FfiConverterString.write(value.`wanHostStatus`, buf)
            FfiConverterString.write(value.`wanPeerStatus`, buf)
    }
}
