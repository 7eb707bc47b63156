/*
 * Mutable record for one tag, holding a Long document count and two more Long values; the data
 * class supplies equality, hashing and copy.
 */
package uniffi.memost_ffi

data class TagRec(
    var `tag`: kotlin.String, 
    var `docCount`: kotlin.Long, 
    var `lastUsed`: kotlin.Long, 
    var `createdAt`: kotlin.Long
) {
    companion object
}
