package uniffi.memost_ffi

/**
 * What a snapshot contains and when/with what it was made.
 */
data class SnapshotInfoFfi (
    
    /** Creation time. */
    var `createdAt`: kotlin.Long, 
    /** App version that created it. */
    var `appVersion`: kotlin.String, 
    var `coreVersion`: kotlin.String, 
    var `hasSettings`: kotlin.Boolean, 
    var `spaces`: List<SnapshotSpaceFfi>, 
    /** Registered vault ids. */
    var `registered`: List<kotlin.String>
) {
    
    /**
     * An empty companion lets extension functions be called on this type's name, like static
     * members.
     */
    companion object
}
