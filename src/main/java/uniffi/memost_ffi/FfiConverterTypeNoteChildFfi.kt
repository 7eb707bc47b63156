/*
 * Converts NoteChildFfi records to and from a byte buffer as parentId, then the nested doc, then
 * the isDatabase flag. The doc field is encoded inline by FfiConverterTypeDocMeta. read, write and
 * allocationSize all visit the fields in that order.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNoteChildFfi: FfiConverterRustBuffer<NoteChildFfi> {
    override fun read(buf: ByteBuffer): NoteChildFfi {
        return NoteChildFfi(
            FfiConverterString.read(buf),
            FfiConverterTypeDocMeta.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: NoteChildFfi) = (
            FfiConverterString.allocationSize(value.`parentId`) +
            FfiConverterTypeDocMeta.allocationSize(value.`doc`) +
            FfiConverterBoolean.allocationSize(value.`isDatabase`)
    )

    override fun write(value: NoteChildFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.`parentId`, buf)
            FfiConverterTypeDocMeta.write(value.`doc`, buf)
            FfiConverterBoolean.write(value.`isDatabase`, buf)
    }
}
