package uniffi.memost_ffi

/**
 * The platform text extraction result.
 */
data class PlatformTextResult (
    var `kind`: kotlin.String, 
    var `text`: kotlin.String, 
    var `truncated`: kotlin.Boolean, 
    /**
     * Why the bridge returned `failed`, when it did.
     */
    var `error`: kotlin.String
) {
    /**
     * error is non-nullable, so results that did not fail still hold a string there.
     */
    companion object
}
