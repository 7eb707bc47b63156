package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.MutableStateFlow

// 홈이 소비할 대기 경로; 없으면 null.
object HomePendingRoute {
    /**
     * Process-wide singleton state; null means no route is waiting.
     */
    val route = MutableStateFlow<Pair<String, Route>?>(null)
}
