package kr.co.rendabex.memost.android

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/// A single daemon thread for every core write, so writes run one at a time, in order.
object CoreQueue {
    /**
     * The thread is a daemon, so while idle it does not keep the JVM from exiting.
     */
    val writes: CoroutineDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "memost-core-writes").apply { isDaemon = true }
    }.asCoroutineDispatcher()
}
