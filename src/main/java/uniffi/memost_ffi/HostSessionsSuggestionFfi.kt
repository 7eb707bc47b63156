/*
 * Pairs a suggested value in the range 0 to 255 with a CPU count and an available-megabyte figure
 * that may be null.
 */
package uniffi.memost_ffi

data class HostSessionsSuggestionFfi (
    var `suggested`: kotlin.UByte, 
    var `cpus`: kotlin.UInt, 
    var `availableMb`: kotlin.ULong?
) {
    companion object
}
