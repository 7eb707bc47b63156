package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.FlowCollector

/** Re-hooks the model's sessions on every emitted value. */
internal class SessionCollector(private val model: OrgModel) : FlowCollector<Int> {
  /**
   * The emitted value is ignored; every emission, even a repeated one, re-hooks sessions.
   */
  override suspend fun emit(value: Int) {
    model.hookSessions()
  }
}
