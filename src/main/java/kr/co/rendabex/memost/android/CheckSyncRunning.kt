package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope

/** 동기화 실행 여부 확인. 호출 실패 시 false. */
internal class CheckSyncRunning(private val session: VaultSession) {
    /**
     * A failed check reads as not running, so errors look like idle sync.
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean =
        runCatching { session.app.syncIsRunning() }.getOrDefault(false)
}
