/*
 * Calls the model's reconcileIfStale each time the observed lifecycle starts.
 */
package kr.co.rendabex.memost.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** ON_START invokes reconcileIfStale() on the model. */
internal class ReconcileObserver(private val model: OrgModel) : DefaultLifecycleObserver {
  /**
   * Fires on every entry into STARTED, not only the first.
   */
  override fun onStart(owner: LifecycleOwner) {
    model.reconcileIfStale()
  }
}
