package uniffi.memost_ffi

/** A space's name, icon and color. */
data class SnapshotSpaceNameFfi (
    var `vaultId`: kotlin.String, 
    var `name`: kotlin.String, 
    var `icon`: kotlin.String, 
    var `color`: kotlin.String
) {
    
    /**
     * An empty companion allows extension functions callable on the type name.
     */
    companion object
}
