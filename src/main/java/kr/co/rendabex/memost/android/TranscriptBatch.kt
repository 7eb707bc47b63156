package kr.co.rendabex.memost.android

import org.json.JSONObject

/** Collects pending transcript nodes for one scheduled drain. The drain is
 *  claimed by the first [add] after a [take] and released by the next [take]. */
class TranscriptBatch {
    private val nodes = mutableListOf<JSONObject>()
    private var scheduled = false

    /** Appends [node]; `true` when the caller has just claimed the drain and must
     *  schedule exactly one. */
    @Synchronized
    fun add(node: JSONObject): Boolean {
        nodes += node
        // Adds before the next take join the claimed drain, so one drain covers them all.
        if (scheduled) return false
        scheduled = true
        return true
    }

    /** True while a drain is claimed and not yet released by [take]. */
    @Synchronized
    fun isPending(): Boolean = scheduled

    /** Takes everything pending and releases the drain, so the next [add] claims
     *  a new one. */
    @Synchronized
    fun take(): List<JSONObject> {
        // Copied before clearing, so later adds never reach the returned list.
        val drained = nodes.toList()
        nodes.clear()
        scheduled = false
        return drained
    }
}
