/*
 * Mutable value record carrying a content string and its EditBaseFfi.
 */
package uniffi.memost_ffi

data class EditLoadFfi
constructor(
    var `contentJson`: kotlin.String, 
    var `base`: EditBaseFfi
) {
    companion object
}
