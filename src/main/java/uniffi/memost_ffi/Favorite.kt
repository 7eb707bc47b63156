/*
 * A mutable record of a kind, an id and a title.
 */
package uniffi.memost_ffi

public data class Favorite (
    var `kind`: kotlin.String,
    var `id`: kotlin.String,
    var `title`: kotlin.String
) {
    companion object
}
