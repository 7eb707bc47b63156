package kr.co.rendabex.memost.android

import androidx.compose.runtime.DisposableEffectResult

/** [DisposableEffect] 해제 시 [host] 에 아직 이 [delegate] 가 걸려 있을 때만 떼어 낸다. */
private class DelegateDetachResult(
    private val host: EditorHost,
    private val delegate: PageScreenDelegate,
) : DisposableEffectResult {
    override fun dispose() {
        // The identity check keeps a newer delegate attached if one replaced this one first.
        if (host.delegate === delegate) host.delegate = null
    }
}
