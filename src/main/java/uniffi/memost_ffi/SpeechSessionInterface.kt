/*
 * Declares the speech session operations: pushing float samples, holding, flushing, finishing,
 * cancelling, and querying the queue and idle state.
 */
package uniffi.memost_ffi

interface SpeechSessionInterface {
    fun cancel()
    fun finish()
    fun flushChunk()
    fun hold(held: kotlin.Boolean)
    fun pushSamples(samples: List<kotlin.Float>)
    fun queued(): kotlin.UInt
    fun unsegmentedSamples(): kotlin.ULong
    fun waitIdle(timeoutMs: kotlin.UInt): kotlin.Boolean

    companion object
}
