/*
 * Shows restore and purge buttons for one sync-deleted document. Restore calls the model at once,
 * while purge only records this document's id as the pending candidate.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import uniffi.memost_ffi.SyncDeletedDocFfi

@Composable
internal fun TrashItemActions(
    model: TrashModel,
    doc: SyncDeletedDocFfi,
    strings: Strings,
    purgeCandidates: MutableState<List<String>>,
) {
    Row {
        TextButton(onClick = { model.restoreSyncDeleted(listOf(doc.id)) }) { Text(strings["trash.restore_button"]) }
        // This replaces any earlier candidates instead of adding to them.
        TextButton(onClick = { purgeCandidates.value = listOf(doc.id) }) {
            Text(strings["trash.sync_deleted_purge"])
        }
    }
}
