package kr.co.rendabex.memost.android

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes [done] when this runs, unless it is no longer active by then. */
class ResumeIfActive(private val done: CancellableContinuation<Unit>) : Runnable {
    override fun run() {
        // Skips when cancelled or already resumed, since resuming twice would throw.
        if (done.isActive) done.resume(Unit)
    }
}
