/*
 * Serializes DocVersionInfo in the order id, createdAt, source, title, contentLen, largeDeletion,
 * with each field handled by the converter for its type. read rebuilds the object from that same
 * sequence, and allocationSize adds up the sizes of the same six fields.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeDocVersionInfo: FfiConverterRustBuffer<DocVersionInfo> {
    override fun read(buf: ByteBuffer): DocVersionInfo {
        return DocVersionInfo(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: DocVersionInfo) = (
            FfiConverterLong.allocationSize(value.id) +
            FfiConverterLong.allocationSize(value.createdAt) +
            FfiConverterString.allocationSize(value.source) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterLong.allocationSize(value.contentLen) +
            FfiConverterBoolean.allocationSize(value.largeDeletion)
    )

    override fun write(value: DocVersionInfo, buf: ByteBuffer) {
            // id and createdAt are both longs, and source and title are both strings, so swapping
            // either pair still decodes but exchanges the values.
            FfiConverterLong.write(value.id, buf)
            FfiConverterLong.write(value.createdAt, buf)
            FfiConverterString.write(value.source, buf)
            FfiConverterString.write(value.title, buf)
            FfiConverterLong.write(value.contentLen, buf)
            FfiConverterBoolean.write(value.largeDeletion, buf)
    }
}
