package kr.co.rendabex.memost.android

import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * A single daemon thread for settings writes: work dispatched here runs one
 * task at a time, in submission order.
 */
object SettingsLane {
    /**
     * A single thread applies writes strictly one after another. As a daemon, it does not keep the
     * process alive.
     */
    val dispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "settings-writes").apply { isDaemon = true }
    }.asCoroutineDispatcher()
}
