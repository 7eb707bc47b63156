package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 녹음을 멈추고 주어진 세션을 차례로 잠근 뒤 세션 틱을 올린다.
 */
internal suspend fun AppModel.lockAll(
    recordingVault: String?,
    all: List<VaultSession>,
) {
    if (recordingVault != null) speechRecorder.stopForLock(recordingVault)
    // 동기화를 멈춘 뒤 잠근다. 엔진 잠금은 IO 디스패처에서 처리한다.
    all.forEach { session ->
        session.stopSync()
        // Lock failures are ignored, so the session is still marked locked.
        withContext(Dispatchers.IO) { runCatching { session.app.lock() } }
        session.unlocked = false
    }
    // Bumped once, even when the list is empty.
    _sessionsTick.value++
}
