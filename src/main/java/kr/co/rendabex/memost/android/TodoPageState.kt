package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Todo 탭 상태.
 * 기본 = false → 미완료 항목만, true → 완료 항목 포함.
 */
class TodoPageState {
    /**
     * Compose state, so assigning it recomposes every composable that reads it.
     */
    var includeDone by mutableStateOf(false)
}
