/*
 * Reports download progress as done out of total, with a state string and an optional error.
 */
package uniffi.memost_ffi

data class SpeechDownloadFfi (
    var `state`: kotlin.String, 
    var `done`: kotlin.ULong, 
    var `total`: kotlin.ULong, 
    var `error`: kotlin.String?
) {
    companion object
}
