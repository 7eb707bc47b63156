/*
 * Pair of unsigned counters, done and total; as UInt neither can be negative.
 */
package uniffi.memost_ffi

data class TrashProgress(
    var `done`: kotlin.UInt, 
    var `total`: kotlin.UInt
) {
    companion object
}
