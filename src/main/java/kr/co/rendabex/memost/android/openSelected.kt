package kr.co.rendabex.memost.android

import android.content.Context
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Opens the selected search result: a note closes the sheet and opens its editor, an attachment opens its file. */
internal fun openSelected(rows: List<SearchItem>, selection: MutableIntState, vault: VaultModel, nav: Nav, scope: CoroutineScope, ctx: Context) {
    val i = SearchSelection.submitIndex(selection.intValue, rows.size) ?: return
    when (val item = rows[i]) {
        is SearchItem.Note -> {
            vault.searchPresented.value = false
            nav.show(Route.Doc(item.doc.id))
        }
        is SearchItem.Attachment -> scope.launch { openAttachmentHit(vault, ctx, item) }
    }
}
