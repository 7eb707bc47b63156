package kr.co.rendabex.memost.android

import java.lang.ref.WeakReference
import org.json.JSONObject

/** Remembers the nodes sent to each host and how many sends it refused, so the
 *  refused ones can be handed out again. Hosts are held weakly and compared by
 *  identity. */
class TranscriptDeliveries<Host : Any> {
    private class Entry<Host : Any>(host: Host) {
        val host: WeakReference<Host> = WeakReference(host)
        val nodes = mutableListOf<JSONObject>()
        var refused = 0
    }

    private val entries = mutableListOf<Entry<Host>>()

    /** [node] was handed to [host]. */
    fun sent(node: JSONObject, host: Host) {
        entry(host).nodes += node
    }

    /** Whether [host] has refused any send. */
    fun isRefused(host: Host): Boolean = entries.any { it.host.get() === host && it.refused > 0 }

    /** Counts the refusal; true when it is the first one for [host]. */
    fun refused(host: Host): Boolean {
        val entry = entry(host)
        entry.refused += 1
        // True only on the step from 0 to 1, so the caller reacts once per host.
        return entry.refused == 1
    }

    /** The refused sends of [host], or nothing when it has no entry. */
    fun takeRefused(host: Host): List<JSONObject> =
        entries.firstOrNull { it.host.get() === host }?.let(::take) ?: emptyList()

    /** The refused sends of every host that refused any. */
    fun takeAllRefused(): List<JSONObject> {
        // Hosts with no refusals are skipped and keep their sent nodes.
        val refused = entries.filter { it.refused > 0 }
        return refused.flatMap { take(it) }
    }

    /** The refused sends are the trailing ones, as many as were refused; the
     *  entry's sent nodes are cleared. */
    private fun take(e: Entry<Host>): List<JSONObject> {
        // Capped at the nodes held: 3 refusals with 2 sent nodes replays those 2.
        val n = minOf(e.refused, e.nodes.size)
        val replay = e.nodes.takeLast(n)
        e.nodes.clear()
        e.refused = 0
        return replay
    }

    /** The entry of [host], by identity, created when missing; entries whose host
     *  was collected are dropped first. */
    private fun entry(host: Host): Entry<Host> {
        // Only lookups through entry prune; isRefused and takeRefused pass over collected hosts
        // because a cleared reference never matches.
        entries.removeAll { it.host.get() == null }
        return entries.firstOrNull { it.host.get() === host } ?: Entry(host).also { entries += it }
    }
}
