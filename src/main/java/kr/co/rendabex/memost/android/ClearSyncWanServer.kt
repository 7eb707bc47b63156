package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope

/** 동기화 WAN 서버 주소를 빈 문자열로 초기화. 실패는 Result 로 감싸 반환. */
internal class ClearSyncWanServer(private val session: VaultSession) {
    /**
     * Any exception from the setter comes back as a failed Result, not thrown.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> =
        runCatching { session.app.setSyncWanServer("") }
}
