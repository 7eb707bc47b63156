package uniffi.memost_ffi

/**
 * Equality and hashing cover all four fields, including size.
 */
data class OrphanAttachment (
    /** The attachment's id. */
    var `id`: kotlin.String, 
    /** Original filename. */
    var `name`: kotlin.String, 
    /** File kind. */
    var `kind`: kotlin.String, 
    /**
     * Size on disk.
     */
    var `size`: kotlin.Long
) {
    /**
     * The empty companion lets extension functions be called on the type itself.
     */
    companion object
}
