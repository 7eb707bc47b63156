/*
 * Turns a flow of lists into a flow of Unit ticks, emitting once per upstream list, including
 * empty ones.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ListSignalFlow(private val source: Flow<List<*>>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(ListSignalCollector(collector))
    }
}
