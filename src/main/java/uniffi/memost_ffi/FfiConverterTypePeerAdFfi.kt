/*
 * Serializes a PeerAdFfi as two strings, deviceId then addr, writing and reading them in that
 * order. allocationSize is the sum of both string sizes, so it grows with their lengths.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypePeerAdFfi: FfiConverterRustBuffer<PeerAdFfi> {
    override fun read(buf: ByteBuffer): PeerAdFfi {
        return PeerAdFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: PeerAdFfi) = (
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterString.allocationSize(value.addr)
    )

    override fun write(value: PeerAdFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.deviceId, buf)
            FfiConverterString.write(value.addr, buf)
    }
}
