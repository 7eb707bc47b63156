/*
 * Maps a flow of vault snapshots to a flow of their document lists, and each collect call starts a
 * new collection of the source.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import uniffi.memost_ffi.DocMeta

private class DocsFlow(private val source: Flow<VaultSnapshot>) : Flow<List<DocMeta>> {
    override suspend fun collect(collector: FlowCollector<List<DocMeta>>) {
        source.collect(DocsCollector(collector))
    }
}
