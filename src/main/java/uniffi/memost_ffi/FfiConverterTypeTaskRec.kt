/*
 * Converts TaskRec values to and from a buffer of eleven positional fields. Read, allocationSize
 * and write list the fields in one shared order. Because the buffer carries no names, any field
 * added or moved must be changed in all three methods and on the other side of the boundary.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

object FfiConverterTypeTaskRec: FfiConverterRustBuffer<TaskRec> {
    override fun read(buf: ByteBuffer): TaskRec {
        // Constructor arguments are positional: the three leading strings become docId, docTitle
        // and docIcon. folderId is the only nullable field and is read through the optional
        // converter.
        return TaskRec(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The six strings and the optional folderId make the size depend on content. The three Longs
     * and the Boolean add a fixed part.
     */
    override fun allocationSize(value: TaskRec) = (
            FfiConverterString.allocationSize(value.`docId`) +
            FfiConverterString.allocationSize(value.`docTitle`) +
            FfiConverterString.allocationSize(value.`docIcon`) +
            FfiConverterOptionalString.allocationSize(value.`folderId`) +
            FfiConverterString.allocationSize(value.`taskKey`) +
            FfiConverterLong.allocationSize(value.`ord`) +
            FfiConverterLong.allocationSize(value.`depth`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterBoolean.allocationSize(value.`checked`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterLong.allocationSize(value.`updatedAt`)
    )

    /**
     * ord and depth are adjacent Longs. Writing them in swapped order would not raise an error,
     * but it would exchange their values when read back.
     */
    override fun write(value: TaskRec, buf: ByteBuffer) {
            FfiConverterString.write(value.`docId`, buf)
            FfiConverterString.write(value.`docTitle`, buf)
            FfiConverterString.write(value.`docIcon`, buf)
            FfiConverterOptionalString.write(value.`folderId`, buf)
            FfiConverterString.write(value.`taskKey`, buf)
            FfiConverterLong.write(value.`ord`, buf)
            FfiConverterLong.write(value.`depth`, buf)
            FfiConverterString.write(value.`text`, buf)
            FfiConverterBoolean.write(value.`checked`, buf)
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterLong.write(value.`updatedAt`, buf)
    }
}
