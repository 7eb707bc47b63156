/*
 * Detaches a ReconcileObserver from the app-wide process lifecycle when closed, so that
 * registration can be undone through AutoCloseable.
 */
package kr.co.rendabex.memost.android

import androidx.lifecycle.ProcessLifecycleOwner

/** close() deregisters the lifecycle observer. */
internal class ObserverRemover(private val observer: ReconcileObserver) : AutoCloseable {
  override fun close() {
    ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
  }
}
