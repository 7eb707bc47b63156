/*
 * Serializes a SeveredRefEvent as three strings (attId, docId and nodeType), a signed long
 * severedAt, and a reason string. read rebuilds the record in the same order that write emits it.
 * allocationSize adds each field's size so the buffer holds the whole event before write runs.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSeveredRefEvent: FfiConverterRustBuffer<SeveredRefEvent> {
    override fun read(buf: ByteBuffer): SeveredRefEvent {
        return SeveredRefEvent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SeveredRefEvent) = (
            FfiConverterString.allocationSize(value.`attId`) +
            FfiConverterString.allocationSize(value.`docId`) +
            FfiConverterString.allocationSize(value.`nodeType`) +
            FfiConverterLong.allocationSize(value.`severedAt`) +
            FfiConverterString.allocationSize(value.`reason`)
    )

    override fun write(value: SeveredRefEvent, buf: ByteBuffer) {
            FfiConverterString.write(value.`attId`, buf)
            FfiConverterString.write(value.`docId`, buf)
            FfiConverterString.write(value.`nodeType`, buf)
            // severedAt goes through the signed Long converter, unlike the unsigned counters in
            // other records, so negative values pass through unchanged.
            FfiConverterLong.write(value.`severedAt`, buf)
            FfiConverterString.write(value.`reason`, buf)
    }
}
