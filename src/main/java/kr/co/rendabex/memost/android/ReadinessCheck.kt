package kr.co.rendabex.memost.android

/** Reports that speech recognition is not set up. */
class ReadinessCheck {
    /**
     * Always returns NotSetUp; this check never reports a ready state.
     */
    suspend operator fun invoke(): SpeechReadiness.NotSetUp = SpeechReadiness.NotSetUp
}
