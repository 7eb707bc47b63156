/*
 * Cancels whichever polling job is stored at dispose time, doing nothing when none is set.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

private class PollJobDisposable(private val pollJob: MutableState<Job?>) : DisposableEffectResult {
  override fun dispose() {
    pollJob.value?.cancel()
  }
}
