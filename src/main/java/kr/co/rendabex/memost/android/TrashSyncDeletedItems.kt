/*
 * Renders the sync-deleted document at a list index as a list item with its title, deletion date
 * and TrashItemActions buttons, passing on the shared model and purge-candidate state.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import uniffi.memost_ffi.SyncDeletedDocFfi

internal class TrashSyncDeletedItems(
    private val items: List<Any>,
    private val strings: Strings,
    private val model: TrashModel,
    private val purgeCandidates: MutableState<List<String>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the item at that index is not a SyncDeletedDocFfi.
        val doc = items[index] as SyncDeletedDocFfi
        // An empty title falls back to the untitled label.
        ListItem(
            headlineContent = { Text(doc.title.ifEmpty { strings["editor.untitled"] }) },
            supportingContent = { Text(trashDate(doc.deletedAt)) },
            leadingContent = null,
            trailingContent = { TrashItemActions(model, doc, strings, purgeCandidates) },
        )
    }
}
