/*
 * Mutable record of three strings: id, title and detail.
 */
package uniffi.memost_ffi

data class IntegritySample (
    var `id`: kotlin.String, 
    var `title`: kotlin.String, 
    var `detail`: kotlin.String
) {
    companion object
}
