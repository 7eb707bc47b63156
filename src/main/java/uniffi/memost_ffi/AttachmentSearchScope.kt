package uniffi.memost_ffi

/**
 * Optional search scope: folder ids plus an updated-date interval.
 * A null field means no restriction on that criterion.
 */
data class AttachmentSearchScope (
    var `folderIds`: List<kotlin.String>?, 
    var `updatedFrom`: kotlin.Long?, 
    var `updatedTo`: kotlin.Long?
) {
    /**
     * This empty companion lets extension functions be declared on the type itself.
     */
    companion object
}
