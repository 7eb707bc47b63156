/*
 * Sealed recorder states, all singletons except Failed with its detail text; two derived flags
 * group them.
 */
package kr.co.rendabex.memost.android

sealed class RecorderState {
    data object Idle : RecorderState()

    // 이전 녹음이 아직 마무리되는 중. 진행 중으로는 치지만 캡처 중은 아니다.
    data object Finishing : RecorderState()

    data object Loading : RecorderState()

    data object Recording : RecorderState()

    data object Paused : RecorderState()

    data class Failed(val detail: String) : RecorderState()

    data object Done : RecorderState()

    /**
     * False only for Idle, Failed and Done; Finishing is the sole state counted here but not by
     * isCapturing.
     */
    val isUnderWay: Boolean
        get() = this == Loading || this == Recording || this == Paused || this == Finishing

    val isCapturing: Boolean
        get() = this == Loading || this == Recording || this == Paused
}
