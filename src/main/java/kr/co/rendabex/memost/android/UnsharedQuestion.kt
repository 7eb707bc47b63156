package kr.co.rendabex.memost.android

import kotlinx.coroutines.CompletableDeferred

/**
 * A question about an unshared note, identified by [name] and [count].
 * The asker waits on [reply]; [answer] completes it.
 */
class UnsharedQuestion(
    val name: String,
    val count: UInt?,
) {
    internal val reply: CompletableDeferred<UnsharedAnswer> = CompletableDeferred()

    fun answer(value: UnsharedAnswer) {
        // complete() takes effect only once, so a second answer never reaches the asker.
        reply.complete(value)
    }
}
