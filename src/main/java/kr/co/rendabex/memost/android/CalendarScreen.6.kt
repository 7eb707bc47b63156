package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import uniffi.memost_ffi.DocMeta
import java.time.DayOfWeek
import java.time.LocalDate

/** 주간 세로 컬럼: 7일이 너비를 나눠 갖고(한 화면에 한눈에), 각 컬럼 안에서만 세로 스크롤한다. */
@Composable
private fun WeekColumns(
    ctx1: CalendarCtx,
    state: CalendarPageState,
    map: Map<LocalDate, List<DocMeta>>,
    week: DayOfWeek,
) {
    val locale = ctx1.locale
    // Each column draws its own 0.5dp border, so neighbouring edges sit side by side to form the
    // grid lines.
    val gridCell = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
    val days = weekDays(state.anchor, week)
    val symbols = weekdaySymbols(week, locale)
    Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
        // Pairs each day with symbols[i] by position, so weekDays and weekdaySymbols must both
        // start from the same week start and yield matching counts.
        for ((i, day) in days.withIndex()) {
            // A day absent from the map gets an empty list, so its count is hidden and its title
            // list is empty.
            val dayDocs = map[day] ?: emptyList()
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .border(0.5.dp, gridCell),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 요일 + 날짜 머리 (탭하면 일 뷰로).
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { ctx1.showDay(day) }
                        .padding(top = 6.dp, bottom = 4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        symbols[i],
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Bold,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        DayNumber(day, false, { ctx1.showDay(day) })
                        // The count shows only when the day has documents, so an empty day shows
                        // just its number.
                        if (dayDocs.isNotEmpty()) {
                            Spacer(Modifier.width(2.dp))
                            Text(
                                "${dayDocs.size}",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                // The title list below takes the height left under this header, so only the list
                // scrolls and the header stays fixed.
                HorizontalDivider()
                // 그 날의 문서 제목 — 컬럼별 독립 스크롤.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 2.dp, vertical = 0.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Titles appear in the list's own order; nothing is sorted here.
                    for (doc in dayDocs) {
                        TitleLine(ctx1, doc)
                    }
                }
            }
        }
    }
}
