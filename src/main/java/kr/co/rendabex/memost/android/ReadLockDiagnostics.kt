package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the suspend function type lets this stand in for a suspend lambda.
 */
internal class ReadLockDiagnostics(
  private val model: AppModel,
) : suspend (CoroutineScope) -> String {
  // Diagnostics are best-effort; any failure yields an empty string.
  override suspend fun invoke(scope: CoroutineScope): String =
    runCatching { model.app.lockDiag() }.getOrDefault("")
}
