/*
 * Replaces each emitted list, whatever its size or contents, with a Unit signal downstream.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.FlowCollector

internal class ListSignalCollector(private val collector: FlowCollector<Unit>) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        collector.emit(Unit)
    }
}
