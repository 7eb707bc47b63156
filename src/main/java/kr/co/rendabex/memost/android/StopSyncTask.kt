package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope

/** 동기화 중지. 실패는 Result 로 감싸 반환. */
internal class StopSyncTask(private val session: VaultSession) {
    /**
     * Errors from syncStop are returned as a failed Result rather than thrown.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> =
        runCatching { session.app.syncStop() }
}
