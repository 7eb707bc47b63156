package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.MemostApp

/** Runs [job] against [app] from inside a coroutine. */
class EnqueueAction(private val job: (MemostApp) -> Unit,
                    private val app: MemostApp) {
    /**
     * The job runs directly on the calling coroutine's thread, with no dispatcher switch.
     */
    suspend operator fun invoke(scope: CoroutineScope) = job(app)
}
