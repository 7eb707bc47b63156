/*
 * Draws the list item at an index as a TrashRow that restores that entry through the model.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import uniffi.memost_ffi.TrashEntry

internal class TrashEntryItems(
    private val items: List<Any>,
    private val model: TrashModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the item at that index is not a TrashEntry.
        val entry = items[index] as TrashEntry
        TrashRow(entry = entry, onRestore = { model.restore(entry) })
    }
}
