/*
 * Converts DocMeta to and from a byte buffer one field at a time through the per-type converters;
 * folderId is the only nullable field. The sequence id, folderId, title, icon, three longs,
 * createdBy, updatedBy is the layout, and read, allocationSize and write must agree on it field by
 * field.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeDocMeta: FfiConverterRustBuffer<DocMeta> {
    override fun read(buf: ByteBuffer): DocMeta {
        return DocMeta(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: DocMeta) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterOptionalString.allocationSize(value.folderId) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterString.allocationSize(value.icon) +
            FfiConverterLong.allocationSize(value.sortOrder) +
            FfiConverterLong.allocationSize(value.createdAt) +
            FfiConverterLong.allocationSize(value.updatedAt) +
            FfiConverterString.allocationSize(value.createdBy) +
            FfiConverterString.allocationSize(value.updatedBy)
    )

    override fun write(value: DocMeta, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            // folderId is nullable, so it uses the optional string converter here and in read and
            // allocationSize, which keeps sizes and offsets aligned whether or not it is null.
            FfiConverterOptionalString.write(value.folderId, buf)
            FfiConverterString.write(value.title, buf)
            FfiConverterString.write(value.icon, buf)
            // sortOrder, createdAt and updatedAt are all longs, so misordering them still decodes
            // but silently swaps their values.
            FfiConverterLong.write(value.sortOrder, buf)
            FfiConverterLong.write(value.createdAt, buf)
            FfiConverterLong.write(value.updatedAt, buf)
            FfiConverterString.write(value.createdBy, buf)
            FfiConverterString.write(value.updatedBy, buf)
    }
}
