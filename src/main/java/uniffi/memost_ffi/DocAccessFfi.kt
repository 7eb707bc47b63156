/*
 * Mutable record of an access level string and three permission flags.
 */
package uniffi.memost_ffi

public data class DocAccessFfi (
    var level: kotlin.String, 
    var mine: kotlin.Boolean, 
    var canEdit: kotlin.Boolean, 
    var canDelete: kotlin.Boolean
) {
    
    companion object
}
