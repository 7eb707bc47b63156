/*
 * Counts attachment text progress as done out of total, with running and waiting flags.
 */
package uniffi.memost_ffi

data class AttachmentTextProgress(
    /**
     * 总数。
     */
    var `total`: kotlin.UInt, 
    /**
     * 已完成数。
     */
    var `done`: kotlin.UInt, 
    var `running`: kotlin.Boolean, 
    var `waiting`: kotlin.Boolean, 
) {
    companion object
}
