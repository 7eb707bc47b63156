/*
 * Records a switch between two numbered speakers over a millisecond range.
 */
package uniffi.memost_ffi

data class SpeakerChangeFfi (
    var `startMs`: kotlin.ULong, 
    var `endMs`: kotlin.ULong, 
    var `from`: kotlin.UInt, 
    var `to`: kotlin.UInt
) {
    companion object
}
