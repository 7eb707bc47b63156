package kr.co.rendabex.memost.android

/**
 * 방 입장 중 진행되는 호스트 발견 스캔([NsdDiscovery]) 핸들 보관소.
 */
internal object JoinDiscovery {
    /**
     * Volatile, so a handle set on one thread is visible to reads on another.
     */
    @Volatile
    var current: NsdDiscovery? = null
}
