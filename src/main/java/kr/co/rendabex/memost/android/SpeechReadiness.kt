package kr.co.rendabex.memost.android

/** Whether a usable speech model exists. */
sealed class SpeechReadiness {
    /**
     * Only speakerModelPath may be null. modelPath and language are always non-null.
     */
    data class Ready(
        val modelPath: String,
        val language: String,
        val speakerModelPath: String?,
    ) : SpeechReadiness()

    data class Downloading(val percent: Int) : SpeechReadiness()

    /** An install the device can't run (too little memory). */
    data class LowMemory(val modelId: String, val smallerId: String?) : SpeechReadiness()

    /** No model set up. */
    data object NotSetUp : SpeechReadiness()
}
