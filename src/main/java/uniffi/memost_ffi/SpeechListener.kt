package uniffi.memost_ffi

/**
 * Every callback is abstract, so implementers must override all six.
 */
public interface SpeechListener {
    
    fun `onError`(`message`: kotlin.String)
    
    fun `onFinished`()
    
    /**
     * Number of items still waiting for transcription.
     */
    fun `onPending`(`count`: kotlin.UInt)
    
    fun `onSentence`(`text`: kotlin.String, `startMs`: kotlin.ULong, `endMs`: kotlin.ULong, `speaker`: kotlin.UInt?)
    
    /**
     * Speaker changes detected in the session, as timeline ranges in ms.
     */
    fun `onSpeakers`(`changes`: List<SpeakerChangeFfi>)
    
    /**
     * state is a plain string, not an enum.
     */
    fun `onState`(`state`: kotlin.String)
    
    companion object
    
}
