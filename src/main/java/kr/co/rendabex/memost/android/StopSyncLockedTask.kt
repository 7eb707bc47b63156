package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope

/** 잠금 상태에서의 동기화 중지. 실패는 Result 로 감싸 반환. */
internal class StopSyncLockedTask(private val session: VaultSession) {
    /**
     * Same call as StopSyncTask; errors come back as a failed Result.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> =
        runCatching { session.app.syncStop() }
}
