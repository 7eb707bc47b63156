package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch
import uniffi.memost_ffi.DocMeta

/** One search result: a note row, or an attachment row (the first one under the attachments heading). */
@Composable
fun SearchResultItem(
    item: SearchItem,
    vault: VaultModel,
    s: Strings,
    selected: Boolean,
    noteRows: List<DocMeta>,
    index: Int,
    onClick: () -> Unit,
) {
    when (item) {
        is SearchItem.Note -> SearchResultRow(
            doc = item.doc,
            folderName = vault.folder(item.doc.folderId)?.name ?: s["sidebar.all_notes"],
            title = item.doc.title.ifEmpty { s["editor.untitled"] },
            isSelected = selected,
            onClick = onClick,
            onDoubleClick = onClick,
        )
        is SearchItem.Attachment -> Column {
            if (index == noteRows.size) AttachmentSectionHeader(s["search.attachments_section"])
            val scope = rememberCoroutineScope()
            val ctx = LocalContext.current
            AttachmentResultRow(
                hit = item.hit,
                holderLabel = holderLabel(item.hit, s["sidebar.all_notes"], s["search.attachment_more_holders"]),
                isSelected = selected,
                openFileDescription = s["att.open_file"],
                onClick = onClick,
                onDoubleClick = onClick,
                onOpenFile = { scope.launch { openAttachmentHit(vault, ctx, item) } },
            )
        }
    }
}
