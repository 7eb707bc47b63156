/*
 * Carries an unsigned count of held deletions and a list of sample title strings.
 */
package uniffi.memost_ffi

data class HeldDeletionsFfi (
    var `count`: kotlin.UInt, 
    var `sampleTitles`: List<kotlin.String>
) {
    companion object
}
