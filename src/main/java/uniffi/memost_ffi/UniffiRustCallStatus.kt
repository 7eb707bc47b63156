package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * Filled in by every native call: code 0 is success, 1 an error of the declared type (in
 * error_buf), 2 an unexpected error (a message in error_buf, or an empty buffer).
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess(): Boolean = code == 0.toByte()

    fun isError(): Boolean = code == 1.toByte()

    fun isPanic(): Boolean = code == 2.toByte()
}
