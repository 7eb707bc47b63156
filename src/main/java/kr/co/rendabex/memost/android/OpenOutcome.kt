package kr.co.rendabex.memost.android

/** Result of opening a found vault: opened, or failed with its cause. */
sealed interface OpenOutcome {
    data object Opened : OpenOutcome
    data class Failed(val cause: Throwable) : OpenOutcome
}
