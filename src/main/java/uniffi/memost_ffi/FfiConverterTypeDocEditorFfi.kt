/*
 * Serializes DocEditorFfi as three consecutive strings: device id, device name, user name. Because
 * all three are strings, a swapped order would still decode without error but would mix up the
 * fields.
 */
package uniffi.memost_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeDocEditorFfi: FfiConverterRustBuffer<DocEditorFfi> {
    override fun read(buf: ByteBuffer): DocEditorFfi {
        return DocEditorFfi(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Must cover the same fields as write, so the space sized from it fits the written bytes
     * exactly.
     */
    override fun allocationSize(value: DocEditorFfi) = (
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterString.allocationSize(value.deviceName) +
            FfiConverterString.allocationSize(value.userName)
    )

    override fun write(value: DocEditorFfi, buf: ByteBuffer) {
            FfiConverterString.write(value.deviceId, buf)
            FfiConverterString.write(value.deviceName, buf)
            FfiConverterString.write(value.userName, buf)
    }
}
