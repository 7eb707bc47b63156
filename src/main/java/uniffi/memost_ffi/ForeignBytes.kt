package uniffi.memost_ffi

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Bytes owned by Kotlin that the native side copies into a RustBuffer (rustbuffer_from_bytes).
 */
@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
