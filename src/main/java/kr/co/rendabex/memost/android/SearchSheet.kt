package kr.co.rendabex.memost.android

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.AttachmentHit
import uniffi.memost_ffi.AttachmentSearchScope
import uniffi.memost_ffi.AttachmentTextProgress
import uniffi.memost_ffi.DocMeta

/** The space's full-screen search: notes matching the query in title or body, then the attachments
 *  matching it in name or text, narrowed by the filters. */
@Composable
fun SearchSheet(vault: VaultModel) {
    val s = LocalStrings.current
    val nav = LocalNav.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val settingsObj by vault.settings.obj.collectAsState()
    val showFilters = remember(settingsObj) { vault.settings.searchShowFilters }
    val snap by vault.snap.collectAsState()
    val query = remember { mutableStateOf("") }
    val selection = remember { mutableIntStateOf(0) }
    val filters = remember { mutableStateOf(SearchFilterState()) }
    val progress = remember { mutableStateOf<AttachmentTextProgress?>(null) }
    val searched = remember { mutableStateOf("") }
    val noteRows = remember { mutableStateOf(emptyList<DocMeta>()) }
    val attachmentRows = remember { mutableStateOf(emptyList<AttachmentHit>()) }
    val listState = rememberLazyListState()
    val focus = remember { FocusRequester() }
    // Each keystroke or filter change restarts the short wait, so only the last one searches.
    LaunchedEffect(query.value, filters.value, snap.docs) {
        val q = query.value.trim()
        val f = filters.value
        delay(150)
        val hits = if (q.isEmpty() || f.resultType == SearchResultType.Attachment) emptyList()
        else withContext(Dispatchers.IO) { vault.search(q) }
            .filter { f.field == SearchField.TITLE_AND_BODY || it.title.contains(q, ignoreCase = true) }
        noteRows.value = if (f.folderId == INBOX_FOLDER_ID) {
            SearchFiltering.filter(hits.filter { it.folderId == null }, f.copy(folderId = null), snap.folders)
        } else {
            SearchFiltering.filter(hits, f, snap.folders)
        }
        val window = SearchFiltering.dateWindow(f.range)
        val folders = f.folderId?.takeIf { it != INBOX_FOLDER_ID }?.let { SearchFiltering.folderAndDescendants(it, snap.folders).toList() }
        attachmentRows.value = if (q.isEmpty() || f.resultType == SearchResultType.Memo) emptyList()
        else withContext(Dispatchers.IO) {
            runCatching { vault.app.searchAttachments(SearchFiltering.ftsQuery(q, f.field), 100u, AttachmentSearchScope(folders, window?.first, window?.second)) }
                .getOrDefault(emptyList())
        }.filter { f.folderId != INBOX_FOLDER_ID || it.holders.any { h -> h.folderId == null } }
        searched.value = q
        selection.intValue = 0
        progress.value = loadAttachmentTextProgress(vault)
    }
    val rows = noteRows.value.map { SearchItem.Note(it) } + attachmentRows.value.map { SearchItem.Attachment(it) }
    val close = { vault.searchPresented.value = false }
    BackHandler(onBack = close)
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    Surface(Modifier.fillMaxSize()) {
        SearchSheetContent(
            showFilters, vault, rows, listState, s, nav, scope, ctx, close, focus,
            query, selection, filters, progress, searched, noteRows,
        )
    }
}
