package kr.co.rendabex.memost.android

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import java.text.DateFormat
import java.time.LocalDate
import java.util.Date
import uniffi.memost_ffi.DocMeta

@Composable
private fun NoteRow(ctx: CalendarCtx, meta: DocMeta) {
    val daily = ctx.isDaily(meta)
    Box {
        ListItem(
            modifier = Modifier.combinedClickable(onClick = { ctx.open(meta) }, onLongClick = { ctx.setMenu(meta.id) }),
            leadingContent = {
                Icon(
                    if (daily) Icons.Outlined.CalendarMonth else Icons.Outlined.Description,
                    contentDescription = null,
                    tint = if (daily) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
            headlineContent = {
                Text(ctx.title(meta), maxLines = 1, overflow = TextOverflow.Ellipsis)
            },
            trailingContent = {
                Text(
                    DateFormat.getTimeInstance(DateFormat.SHORT, ctx.locale).format(Date(meta.createdAt)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
        // The menu sits in the same Box as the row so it anchors to that row.
        CalendarNoteMenu(ctx, meta)
    }
}

/** 선택한 날짜의 노트 목록. */
@Composable
private fun DayList(ctx: CalendarCtx, list: List<DocMeta>) {
    // An empty day shows the placeholder instead of a blank list.
    if (list.isEmpty()) {
        CalendarEmpty(ctx.s.get("calendar.no_notes"))
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying by id keeps each row's state with its note when the list changes; ids must be
        // unique, or LazyColumn throws.
        items(list, key = { it.id }) { meta -> NoteRow(ctx, meta) }
    }
}

/** 보이는 월의 날짜 섹션들을 한 흐름으로 이어붙인 어젠다 목록. */
@Composable
private fun AgendaList(
    ctx: CalendarCtx,
    state: CalendarPageState,
    map: Map<LocalDate, List<DocMeta>>,
) {
    // Only dates in the anchor's year and month are kept, since the map may hold other dates;
    // ascending order runs the sections from the start of the month.
    val dates = map.keys.filter { it.year == state.anchor.year && it.month == state.anchor.month }.sorted()
    if (dates.isEmpty()) {
        CalendarEmpty(ctx.s.get("calendar.no_notes"))
        return
    }
    // Today is read once per composition and shared by every section.
    val today = LocalDate.now()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        agendaListItems(dates, map, ctx, today, this)
    }
}
