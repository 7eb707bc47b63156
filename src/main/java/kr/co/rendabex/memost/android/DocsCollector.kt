/*
 * Passes on only the document list of each VaultSnapshot to the wrapped collector and drops the
 * rest of the snapshot.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.FlowCollector
import uniffi.memost_ffi.DocMeta

internal class DocsCollector(private val collector: FlowCollector<List<DocMeta>>) : FlowCollector<VaultSnapshot> {
    override suspend fun emit(value: VaultSnapshot) {
        collector.emit(value.docs)
    }
}
