package uniffi.memost_ffi

/**
 * The outcome of opening a co-editing session. `role` is the caller's own role.
 */
data class CoEditOpenFfi (
    var sessionId: kotlin.ULong, 
    var role: kotlin.String, 
    var joinState: kotlin.ByteArray?, 
    var lineage: kotlin.ByteArray?, 
    var seed: kotlin.Boolean, 
    var userJson: kotlin.String
) {
    
    /**
     * The generated equals compares joinState and lineage by array reference, not by byte content.
     */
    companion object
}
