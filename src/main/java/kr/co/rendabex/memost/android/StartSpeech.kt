package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.SpeechSession

/** Opens a speech session with the ready model, reporting to [bridge]. */
class StartSpeech(
    private val ready: SpeechReadiness,
    private val bridge: SpeechRecorder.Bridge,
) {
    suspend operator fun invoke(scope: CoroutineScope): SpeechSession {
        // Callers must pass a Ready state; any other state throws ClassCastException.
        val r = ready as SpeechReadiness.Ready
        return SpeechSession.start(r.modelPath, r.language, r.speakerModelPath, bridge)
    }
}
