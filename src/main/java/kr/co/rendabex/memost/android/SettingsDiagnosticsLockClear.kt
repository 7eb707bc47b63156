package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Clear the lock diagnostics off the main thread, ignoring failures, then reset the in-UI diag
internal suspend fun clearLockDiagAndReset(model: AppModel, lockDiagState: MutableState<String>) {
  withContext(Dispatchers.IO) {
    runCatching { model.app.clearLockDiag() }
  }
  // Runs only after the clear has finished and returned to the caller's context, and runs even
  // when the clear threw.
  lockDiagState.value = ""
}
