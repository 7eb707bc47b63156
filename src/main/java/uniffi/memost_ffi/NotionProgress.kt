/*
 * Both counters are unsigned, so done and total can never be negative.
 */
package uniffi.memost_ffi

/**
 * 进度快照：已完成数 / 总数。
 */
data class NotionProgress (
    var `done`: kotlin.UInt, 
    var `total`: kotlin.UInt
) {
    companion object
}
