/*
 * Mutable record for one trashed item, keyed by a kind string together with an id.
 */
package uniffi.memost_ffi

data class TrashEntry(
    var `kind`: kotlin.String, 
    var `id`: kotlin.String, 
    var `title`: kotlin.String, 
    var `icon`: kotlin.String, 
    var `trashedAt`: kotlin.Long, 
    var `trashedBy`: kotlin.String
) {
    companion object
}
