package uniffi.memost_ffi

/**
 * A speech model with its size in MB, whether it is recommended and
 * whether it has been downloaded.
 */
data class SpeechModelFfi (
    var `id`: kotlin.String, 
    var `sizeMb`: kotlin.UInt, 
    var `recommended`: kotlin.Boolean, 
    var `downloaded`: kotlin.Boolean
) {
    /**
     * sizeMb is a UInt; in bytes, 4096 MB already overflows UInt.
     */
    companion object
}
