package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class HomeDrag(val payload: HomePayload, val label: String, val sourceKey: String, val startY: Float) {
    /**
     * Compose state, so readers recompose as the drag moves; y starts at startY while x starts at
     * zero.
     */
    var y by mutableFloatStateOf(startY)
    var x by mutableFloatStateOf(0f)
    var moved by mutableStateOf(false)
    var target by mutableStateOf<HomeDropTarget?>(null)
}
