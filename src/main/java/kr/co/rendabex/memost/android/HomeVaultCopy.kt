package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.MutableStateFlow

/** 다른 볼트 복사 실행 중 건수 — 전역으로 센다. */
object HomeVaultCopy {
    /**
     * Number of copies in progress across all vaults. Zero means none are running.
     */
    val running = MutableStateFlow(0)
}
