/*
 * Renders one search result row of a lazy list, chosen by position, as either a note row or an
 * attachment row. Both kinds share one selection index: a single click stores the row's position
 * in selection, and a row is drawn selected when its position equals that value. Double-clicking a
 * note hides the search sheet and pushes the document route. Double-clicking an attachment, or
 * tapping its open-file action, looks up the file path on the IO dispatcher and passes it to
 * openWithDefaultApp.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lambda for the content.
 */
private class SearchItemContent(
    private val items: List<SearchItem>,
    private val vault: VaultModel,
    private val strings: Strings,
    private val rows: List<SearchItem>,
    private val nav: Nav,
    private val selection: MutableIntState,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val noteRows: MutableState<List<SearchItem.Note>>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // items is indexed directly, so index must be a valid position in items.
        when (val item = items[index]) {
            is SearchItem.Note -> {
                val doc = item.doc
                // When the folder lookup returns null, the row shows the all-notes label as its
                // folder name.
                val folder = vault.folder(doc.folderId)?.name ?: strings["sidebar.all_notes"]
                // An empty title is shown as the untitled label, and any other title is shown
                // unchanged.
                val title = doc.title.ifEmpty { strings["editor.untitled"] }
                val selected = index == selection.intValue
                // 클릭 핸들러를 row `index`에 묶는다.
                val onClick = androidx.compose.runtime.remember(rows, index) {
                    { selection.intValue = index }
                }
                // The search sheet closes before the document opens, then the editor route is
                // pushed.
                val onDoubleClick =
                    androidx.compose.runtime.remember(vault, nav, doc) {
                        { vault.searchPresented.value = false; nav.show(Route.Doc(doc.id)) }
                    }
                SearchResultRow(
                    doc = doc,
                    folderName = folder,
                    title = title,
                    isSelected = selected,
                    onClick = onClick,
                    onDoubleClick = onDoubleClick,
                )
            }

            is SearchItem.Attachment -> {
                // The header goes above the first attachment only if notes come first in items:
                // with three notes at 0–2, the attachment at index 3 gets the header.
                Column {
                    // 첫 첨부 row 위에 첨부 섹션 헤더를 둔다.
                    if (index == noteRows.value.size) {
                        AttachmentSectionHeader(strings["search.attachments_section"])
                    }
                    val hit = item.hit
                    // The holder text comes from the hit plus two labels looked up in strings.
                    val holder = holderLabel(
                        item.hit, strings["sidebar.all_notes"],
                        strings["search.attachment_more_holders"],
                    )
                    val onClick =
                        androidx.compose.runtime.remember(
                            rows,
                            index
                        ) { { selection.intValue = index } }
                    // loadAttachmentPath turns lookup errors other than cancellation into null, so
                    // a failed lookup opens nothing and shows no error.
                    val onDoubleClick: () -> Unit =
                        androidx.compose.runtime.remember(vault, nav, scope, ctx, item) {
                            {
                                // The work runs in the passed scope, so cancelling that scope also
                                // cancels a pending lookup.
                                scope.launch {
                                    val path = withContext(Dispatchers.IO) { loadAttachmentPath(vault, item.hit) }
                                    path?.let { openWithDefaultApp(ctx, it) }
                                }
                            }
                        }
                    // The open-file action repeats the double-click steps: look up the path off
                    // the main thread, then open it only if the path is non-null.
                    val onOpenFile: () -> Unit =
                        androidx.compose.runtime.remember(scope, vault, ctx, item) {
                            {
                                scope.launch {
                                    val path = withContext(Dispatchers.IO) { loadAttachmentPath(vault, item.hit) }
                                    path?.let { openWithDefaultApp(ctx, it) }
                                }
                            }
                        }
                    // The selected state is worked out again on each recomposition from the shared
                    // selection index.
                    AttachmentResultRow(
                        hit = hit,
                        holderLabel = holder,
                        isSelected = index == selection.intValue,
                        openFileDescription = strings["att.open_file"],
                        onClick = onClick,
                        onDoubleClick = onDoubleClick,
                        onOpenFile = onOpenFile,
                    )
                }
            }
        }
    }
}
