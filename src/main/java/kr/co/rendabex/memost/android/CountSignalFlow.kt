/*
 * Adapts a flow of numbers into a flow of Unit ticks, one tick per upstream value, through
 * CountSignalCollector.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class CountSignalFlow(private val source: Flow<Number>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(CountSignalCollector(collector))
    }
}
