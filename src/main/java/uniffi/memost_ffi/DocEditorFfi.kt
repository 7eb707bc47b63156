/*
 * Mutable record identifying an editor by device and user names.
 */
package uniffi.memost_ffi

public data class DocEditorFfi (
    var deviceId: kotlin.String, 
    var deviceName: kotlin.String, 
    var userName: kotlin.String
) {
    
    companion object
}
