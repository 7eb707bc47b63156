/*
 * Mutable record of one document version entry: Long id, timestamp, source, title, length and a
 * deletion flag.
 */
package uniffi.memost_ffi

public data class DocVersionInfo (
    var `id`: kotlin.Long, 
    var createdAt: kotlin.Long, 
    var source: kotlin.String, 
    var `title`: kotlin.String, 
    var contentLen: kotlin.Long, 
    var largeDeletion: kotlin.Boolean
) {
    
    companion object
}
