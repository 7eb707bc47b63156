/*
 * Holds indexed and total as unsigned values, plus a ready flag.
 */
package uniffi.memost_ffi

public data class SemanticStatusFfi (
    var `indexed`: kotlin.ULong,
    var `total`: kotlin.ULong,
    var `ready`: kotlin.Boolean
) {
    companion object
}
