/*
 * Mutable issue record: kind, serious flag, count and a list of IntegritySample entries.
 */
package uniffi.memost_ffi

data class IntegrityIssue (
    var `kind`: kotlin.String, 
    var `serious`: kotlin.Boolean, 
    var `count`: kotlin.ULong, 
    var `samples`: List<IntegritySample>
) {
    companion object
}
