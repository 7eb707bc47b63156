/*
 * Carries attId, docId, nodeType, a severedAt time and a reason string.
 */
package uniffi.memost_ffi

public data class SeveredRefEvent (
    var `attId`: kotlin.String,
    var `docId`: kotlin.String,
    var `nodeType`: kotlin.String,
    var `severedAt`: kotlin.Long,
    var `reason`: kotlin.String
) {
    companion object
}
