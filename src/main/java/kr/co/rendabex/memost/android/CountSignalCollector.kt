/*
 * Turns each number from an upstream flow into a bare Unit signal for the wrapped collector.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.FlowCollector

internal class CountSignalCollector(private val collector: FlowCollector<Unit>) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        value.toInt()
        collector.emit(Unit)
    }
}
