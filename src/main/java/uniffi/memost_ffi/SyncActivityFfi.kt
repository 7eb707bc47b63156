/*
 * Mutable record holding text labels (direction, kind, name, detail) plus a byte size, an index
 * out of a total, and a percent.
 */
package uniffi.memost_ffi

data class SyncActivityFfi (
    var `direction`: kotlin.String,
    var `kind`: kotlin.String,
    var `name`: kotlin.String,
    var `sizeBytes`: kotlin.ULong,
    var `index`: kotlin.UInt,
    var `total`: kotlin.UInt,
    var `percent`: kotlin.UByte,
    var `detail`: kotlin.String
) {
    companion object
}
