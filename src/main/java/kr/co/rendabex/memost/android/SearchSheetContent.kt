/*
 * Renders the full-screen search sheet as one Compose column: a header row with a back button, the
 * query field and a filter toggle, an optional filter row, and then either an empty-state message
 * or a lazy list of results. The caller owns all state (query, selection, filters, progress,
 * searched and noteRows), and this function only reads it or writes user edits back into it. Every
 * way of opening a result (the Enter key, the IME action or a click) goes through openSelected
 * with the current rows and selection. Attachment indexing progress becomes an optional status
 * line, shown under the no-results message or as a trailing list item.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.AttachmentTextProgress
import uniffi.memost_ffi.DocMeta

// 전체화면 검색 시트 본문: 검색창 줄, (선택적) 필터 줄, 결과 목록.
@Composable
internal fun SearchSheetContent(
    showFilters: Boolean,
    vault: VaultModel,
    rows: List<SearchItem>,
    listState: LazyListState,
    s: Strings,
    nav: Nav,
    scope: CoroutineScope,
    ctx: Context,
    close: () -> Unit,
    focus: FocusRequester,
    query: MutableState<String>,
    selection: MutableIntState,
    filters: MutableState<SearchFilterState>,
    progress: MutableState<AttachmentTextProgress?>,
    searched: MutableState<String>,
    noteRows: MutableState<List<DocMeta>>,
) {
    // imePadding shrinks the column above the soft keyboard, so the list and the empty-state
    // message are not hidden behind it.
    Column(Modifier.fillMaxSize().imePadding()) {
        Row(
            Modifier.fillMaxWidth().padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = close) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = s.get("search.close"))
            }
            // A single lambda serves both keyboard actions below, so the IME's Done and Search
            // buttons open the same row as the Enter key.
            val onOpen: () -> Unit = { openSelected(rows, selection, vault, nav, scope, ctx) }
            TextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focus)
                    .onPreviewKeyEvent { event ->
                        // 방향키로 선택 이동, Enter로 열기, Esc로 닫기
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // Only KeyDown events get this far. Returning true consumes the key before
                        // the text field handles it, so arrow keys move the result selection
                        // instead of the text cursor.
                        when (event.key) {
                            Key.DirectionDown -> {
                                if (rows.isNotEmpty()) {
                                    // The selection is clamped to the last row: with 3 rows and
                                    // selection 2, pressing Down keeps it at 2. The isNotEmpty
                                    // guard matters because lastIndex of an empty list is -1,
                                    // which would otherwise set the selection to -1.
                                    selection.intValue = (selection.intValue + 1).coerceAtMost(rows.lastIndex)
                                }
                                true
                            }
                            Key.DirectionUp -> {
                                // The floor is 0 and no row check is needed, so pressing Up at the
                                // top, or with no rows, leaves the selection at 0.
                                selection.intValue = (selection.intValue - 1).coerceAtLeast(0)
                                true
                            }
                            // Both Enter keys open whatever the selection currently points to, and
                            // the key is consumed regardless of the row count.
                            Key.Enter, Key.NumPadEnter -> {
                                openSelected(rows, selection, vault, nav, scope, ctx)
                                true
                            }
                            // Escape takes the same path as the back button.
                            Key.Escape -> {
                                close()
                                true
                            }
                            else -> false
                        }
                    },
                placeholder = { Text(s.get("search.placeholder")) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onDone = { onOpen() }, onSearch = { onOpen() }),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
            // The Box lets the indicator dot be drawn over the filter button. The toggle only
            // stores the negated showFilters into the setting. The visibility seen here is
            // whatever value the caller passes in.
            Box {
                // 필터 표시 여부는 설정 search_show_filters에 저장된다.
                IconButton(onClick = { putSetting(vault.model, "search_show_filters", !showFilters) }) {
                    // The icon is tinted with the primary color while the filter row is open, and
                    // otherwise uses the surrounding content color.
                    Icon(
                        Icons.Filled.FilterList,
                        contentDescription = s.get("search.filters"),
                        tint = if (showFilters) MaterialTheme.colorScheme.primary else LocalContentColor.current,
                    )
                }
                // 기본값이 아닌 필터가 걸려 있으면 작은 점으로 표시
                if (!filters.value.isDefault) {
                    // The dot is a 6dp circle aligned to the top end of the Box and shifted 10dp
                    // left and 10dp down, so it sits over the icon instead of the button's outer
                    // corner.
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset((-10).dp, 10.dp)
                            .size(6.dp)
                            .background(MaterialTheme.colorScheme.primary, CircleShape),
                    )
                }
            }
        }
        if (showFilters) {
            HorizontalDivider()
            // Each change replaces the whole filter state. Focus is then requested back on the
            // query field so the arrow, Enter and Escape handling keeps working, and runCatching
            // swallows any exception that requestFocus throws.
            SearchFilterRow(filters.value, strings = s, vault = vault, onChange = {
                filters.value = it
                runCatching { focus.requestFocus() }
            })
        }
        HorizontalDivider()
        // For example, done=3 and total=10 fills the {done} and {total} placeholders with "3" and
        // "10". When done has reached total, a line is produced only in the waiting case below,
        // and otherwise there is no line.
        val p = progress.value
        val indexingText = if (p != null) {
            if (p.done < p.total) {
                s.get("search.attachments_indexing")
                    .replace("{done}", p.done.toString())
                    .replace("{total}", p.total.toString())
            } else if (p.waiting && p.done == 0u) {
                // This branch is reached only when done >= total, for example total 0 with waiting
                // set and done 0u, meaning indexing has not started.
                s.get("search.attachments_indexing_waiting")
            } else {
                null
            }
        } else {
            null
        }
        // With no rows, the whole area stays blank unless the condition inside decides that a
        // finished search found nothing.
        if (rows.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // 입력된 쿼리로 검색이 끝난 경우에만 '결과 없음' 안내
                if (query.value.isNotBlank() && searched.value == query.value.trim()) {
                    // This shows only when the non-blank query, once trimmed, equals the last
                    // searched text. For example, query "memo " with searched "memo" shows the
                    // message. While a newer query has not been searched yet, the two differ and
                    // no outdated "no results" appears.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(s.get("search.no_results"), color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // Indexing progress is shown under the empty message, which hints that
                        // attachment results may still arrive.
                        if (indexingText != null) {
                            Text(
                                indexingText,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        } else {
            // The caller's listState is used, so scroll position is kept and can be driven from
            // outside this function.
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                // Items are keyed by item.key, and LazyColumn requires these keys to be unique
                // within rows. A click sets the selection before calling openSelected, because
                // openSelected reads the row from selection.
                itemsIndexed(rows, key = { _, item -> item.key }) { index, item ->
                    SearchResultItem(
                        item = item,
                        vault = vault,
                        s = s,
                        selected = index == selection.intValue,
                        noteRows = noteRows.value,
                        index = index,
                        onClick = {
                            selection.intValue = index
                            openSelected(rows, selection, vault, nav, scope, ctx)
                        },
                    )
                }
                // The progress line is added after the results under the fixed key "indexing",
                // which must not equal any result's key.
                if (indexingText != null) {
                    item(key = "indexing") {
                        Text(
                            indexingText,
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
