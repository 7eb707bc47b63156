/*
 * Holds the counts from a space integrity check, how long the check took in milliseconds, and the
 * list of issues it found.
 */
package uniffi.memost_ffi

/**
 * Every count is non-null except syncRows, which may be null.
 */
data class SpaceIntegrityReport (
    var `entries`: kotlin.ULong, 
    var `live`: kotlin.ULong, 
    var `tombstones`: kotlin.ULong, 
    var `attRefLists`: kotlin.ULong, 
    var `bodyFiles`: kotlin.ULong, 
    var `propsFiles`: kotlin.ULong, 
    var `syncRows`: kotlin.ULong?, 
    var `settled`: kotlin.ULong, 
    var `elapsedMs`: kotlin.ULong, 
    var `issues`: List<IntegrityIssue>
) {
    companion object
}
