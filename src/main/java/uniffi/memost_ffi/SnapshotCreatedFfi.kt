/*
 * Holds a snapshot's included spaces and two lists of skipped names.
 */
package uniffi.memost_ffi

data class SnapshotCreatedFfi (
    var `spaces`: List<SnapshotSpaceFfi>, 
    var `skippedLocked`: List<String>, 
    var `skippedNotEligible`: List<String>
) {
    
    companion object
}
