/*
 * Converts a vault copy result to and from the shared byte layout: a root folder id string
 * followed by six unsigned counts. The three methods walk the fields in one order. All six counts
 * share a type, so swapping two reads would still decode without error but would silently exchange
 * the numbers.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultCopySummary: FfiConverterRustBuffer<VaultCopySummary> {
    override fun read(buf: ByteBuffer): VaultCopySummary {
        return VaultCopySummary(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Only the root folder id varies in size, and the six counts add a fixed amount each time.
     */
    override fun allocationSize(value: VaultCopySummary) = (
            FfiConverterString.allocationSize(value.`rootFolderId`) +
            FfiConverterUInt.allocationSize(value.`folders`) +
            FfiConverterUInt.allocationSize(value.`notes`) +
            FfiConverterUInt.allocationSize(value.`files`) +
            FfiConverterUInt.allocationSize(value.`attachments`) +
            FfiConverterUInt.allocationSize(value.`missingAttachments`) +
            FfiConverterUInt.allocationSize(value.`skippedNotes`)
    )

    override fun write(value: VaultCopySummary, buf: ByteBuffer) {
            FfiConverterString.write(value.`rootFolderId`, buf)
            FfiConverterUInt.write(value.`folders`, buf)
            FfiConverterUInt.write(value.`notes`, buf)
            FfiConverterUInt.write(value.`files`, buf)
            FfiConverterUInt.write(value.`attachments`, buf)
            FfiConverterUInt.write(value.`missingAttachments`, buf)
            FfiConverterUInt.write(value.`skippedNotes`, buf)
    }
}
