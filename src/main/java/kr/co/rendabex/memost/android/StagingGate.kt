package kr.co.rendabex.memost.android

/**
 * 가져오기 성공과 공급 종료가 모두 기록된 뒤에만 remove를 한 번 호출하는 게이트.
 */
class StagingGate(private val remove: () -> Unit) {
    private var imported = false
    private var fedOut = false
    private var removed = false

    /** 가져오기가 성공했음을 기록한다. */
    fun importSucceeded() = settle { imported = true }

    /** 공급이 끝났음을 기록한다. */
    fun feedOver() = settle { fedOut = true }

    private fun settle(mark: () -> Unit) {
        var fire = false
        synchronized(this) {
            mark()
            if (imported && fedOut && !removed) {
                // This flag keeps remove to one call even when a mark repeats.
                removed = true
                fire = true
            }
        }
        // remove runs outside the lock, so it never executes while the monitor is held.
        if (fire) remove()
    }
}
